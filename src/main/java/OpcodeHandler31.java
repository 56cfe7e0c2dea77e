/**
 * A texture operation with no members of its own, built with super(0, true).
 */
final class OpcodeHandler31 extends TextureOperation {
	OpcodeHandler31() {
		super(0, true);
	}
}
