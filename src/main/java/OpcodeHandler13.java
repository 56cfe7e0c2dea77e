/**
 * A texture operation with no members of its own, built with super(0, true).
 */
final class OpcodeHandler13 extends TextureOperation {
	OpcodeHandler13() {
		super(0, true);
	}
}
