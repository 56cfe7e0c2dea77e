/**
 * A texture operation with no members of its own, built with super(0, true).
 */
final class OpcodeHandler39 extends TextureOperation {
	OpcodeHandler39() {
		super(0, true);
	}
}
