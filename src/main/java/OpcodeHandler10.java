/**
 * A texture operation with no members of its own, built with super(0, true).
 */
final class OpcodeHandler10 extends TextureOperation {
	OpcodeHandler10() {
		super(0, true);
	}
}
