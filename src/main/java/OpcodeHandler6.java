/**
 * A texture operation with no members of its own, built with super(0, true).
 */
final class OpcodeHandler6 extends TextureOperation {
	OpcodeHandler6() {
		super(0, true);
	}
}
