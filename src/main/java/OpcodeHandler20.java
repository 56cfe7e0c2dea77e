/**
 * A texture operation with no members of its own, built with super(0, true).
 */
final class OpcodeHandler20 extends TextureOperation {
	OpcodeHandler20() {
		super(0, true);
	}
}
