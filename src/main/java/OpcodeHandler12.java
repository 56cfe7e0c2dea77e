/**
 * A texture operation with no members of its own, built with super(0, true).
 */
final class OpcodeHandler12 extends TextureOperation {
	OpcodeHandler12() {
		super(0, true);
	}
}
