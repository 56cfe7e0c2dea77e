/**
 * A texture operation with no members of its own, built with super(0, true).
 */
final class OpcodeHandler27 extends TextureOperation {
	OpcodeHandler27() {
		super(0, true);
	}
}
