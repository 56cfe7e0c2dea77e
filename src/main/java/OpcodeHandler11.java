/**
 * A texture operation with no members of its own, built with super(0, true).
 */
final class OpcodeHandler11 extends TextureOperation {
	OpcodeHandler11() {
		super(0, true);
	}
}
