/**
 * A texture operation with no members of its own, built with super(0, true).
 */
final class OpcodeHandler1 extends TextureOperation {
	OpcodeHandler1() {
		super(0, true);
	}
}
