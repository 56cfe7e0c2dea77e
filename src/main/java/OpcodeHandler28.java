/**
 * A texture operation with no members of its own, built with super(0, true).
 */
final class OpcodeHandler28 extends TextureOperation {
	OpcodeHandler28() {
		super(0, true);
	}
}
