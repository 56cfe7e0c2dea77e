/**
 * A texture operation with no members of its own, built with super(0, true).
 */
final class OpcodeHandler38 extends TextureOperation {
	OpcodeHandler38() {
		super(0, true);
	}
}
