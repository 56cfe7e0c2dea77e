/**
 * A texture operation with no members of its own, built with super(0, true).
 */
final class OpcodeHandler37 extends TextureOperation {
	OpcodeHandler37() {
		super(0, true);
	}
}
