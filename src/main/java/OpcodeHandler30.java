/**
 * A texture operation with no members of its own, built with super(0, true).
 */
final class OpcodeHandler30 extends TextureOperation {
	OpcodeHandler30() {
		super(0, true);
	}
}
