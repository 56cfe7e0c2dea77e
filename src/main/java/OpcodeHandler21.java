/**
 * A texture operation with no members of its own, built with super(0, true).
 */
final class OpcodeHandler21 extends TextureOperation {
	OpcodeHandler21() {
		super(0, true);
	}
}
