/**
 * A texture operation with no members of its own, built with super(0, true).
 */
final class OpcodeHandler22 extends TextureOperation {
	OpcodeHandler22() {
		super(0, true);
	}
}
