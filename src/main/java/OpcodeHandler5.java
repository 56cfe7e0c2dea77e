/**
 * A texture operation with no members of its own, built with super(0, true).
 */
final class OpcodeHandler5 extends TextureOperation {
	OpcodeHandler5() {
		super(0, true);
	}
}
