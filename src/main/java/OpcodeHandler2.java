/**
 * A texture operation built with super(0, true) that also holds a shared boolean, false at start.
 */
final class OpcodeHandler2 extends TextureOperation {
	static boolean mapsCleared;

	OpcodeHandler2() {
		super(0, true);
	}
}
