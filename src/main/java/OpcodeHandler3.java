/**
 * A texture operation with no members of its own, built with super(0, true).
 */
final class OpcodeHandler3 extends TextureOperation {
	OpcodeHandler3() {
		super(0, true);
	}
}
