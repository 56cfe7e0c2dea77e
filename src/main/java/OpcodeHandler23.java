/**
 * A texture operation with no members of its own, built with super(0, true).
 */
final class OpcodeHandler23 extends TextureOperation {
	OpcodeHandler23() {
		super(0, true);
	}
}
