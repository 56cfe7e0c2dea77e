/**
 * A texture operation with no members of its own, built with super(0, true).
 */
final class OpcodeHandler24 extends TextureOperation {
	OpcodeHandler24() {
		super(0, true);
	}
}
