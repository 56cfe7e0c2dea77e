/**
 * A texture operation with no members of its own, built with super(0, true).
 */
final class OpcodeHandler34 extends TextureOperation {
	OpcodeHandler34() {
		super(0, true);
	}
}
