/**
 * A texture operation with no members of its own, built with super(0, true).
 */
final class OpcodeHandler9 extends TextureOperation {
	OpcodeHandler9() {
		super(0, true);
	}
}
