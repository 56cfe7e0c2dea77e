/**
 * A texture operation with no members of its own, built with super(0, true).
 */
final class OpcodeHandler8 extends TextureOperation {
	OpcodeHandler8() {
		super(0, true);
	}
}
