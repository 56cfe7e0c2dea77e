/**
 * A texture operation with no members of its own, built with super(0, true).
 */
final class OpcodeHandler14 extends TextureOperation {
	OpcodeHandler14() {
		super(0, true);
	}
}
