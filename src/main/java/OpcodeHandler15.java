/**
 * A texture operation with no members of its own, built with super(0, true).
 */
final class OpcodeHandler15 extends TextureOperation {
	OpcodeHandler15() {
		super(0, true);
	}
}
