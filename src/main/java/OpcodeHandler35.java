/**
 * A texture operation with no members of its own, built with super(0, true).
 */
final class OpcodeHandler35 extends TextureOperation {
	OpcodeHandler35() {
		super(0, true);
	}
}
