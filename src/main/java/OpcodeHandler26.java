/**
 * A texture operation with no members of its own, built with super(0, true).
 */
final class OpcodeHandler26 extends TextureOperation {
	OpcodeHandler26() {
		super(0, true);
	}
}
