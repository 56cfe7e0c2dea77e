/**
 * A texture operation with no members of its own, built with super(0, true).
 */
final class OpcodeHandler29 extends TextureOperation {
	OpcodeHandler29() {
		super(0, true);
	}
}
