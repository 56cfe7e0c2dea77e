/**
 * A texture operation with no members of its own, built with super(0, true).
 */
final class OpcodeHandler18 extends TextureOperation {
	OpcodeHandler18() {
		super(0, true);
	}
}
