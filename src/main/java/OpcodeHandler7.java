/**
 * A texture operation with no members of its own, built with super(0, true).
 */
final class OpcodeHandler7 extends TextureOperation {
	OpcodeHandler7() {
		super(0, true);
	}
}
