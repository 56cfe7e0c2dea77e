/**
 * A texture operation with no members of its own, built with super(0, true).
 */
final class OpcodeHandler33 extends TextureOperation {
	OpcodeHandler33() {
		super(0, true);
	}
}
