/**
 * A texture operation with no members of its own, built with super(0, true).
 */
final class OpcodeHandler25 extends TextureOperation {
	OpcodeHandler25() {
		super(0, true);
	}
}
