/**
 * A texture operation with no members of its own, built with super(0, true).
 */
final class OpcodeHandler4 extends TextureOperation {
	OpcodeHandler4() {
		super(0, true);
	}
}
