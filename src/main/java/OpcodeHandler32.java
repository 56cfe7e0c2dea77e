/**
 * A texture operation with no members of its own, built with super(0, true).
 */
final class OpcodeHandler32 extends TextureOperation {
	OpcodeHandler32() {
		super(0, true);
	}
}
