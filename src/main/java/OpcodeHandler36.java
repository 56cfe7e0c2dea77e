/**
 * A texture operation with no members of its own, built with super(0, true).
 */
final class OpcodeHandler36 extends TextureOperation {
	OpcodeHandler36() {
		super(0, true);
	}
}
