/**
 * A texture operation with no members of its own, built with super(0, true).
 */
final class OpcodeHandler16 extends TextureOperation {
	OpcodeHandler16() {
		super(0, true);
	}
}
