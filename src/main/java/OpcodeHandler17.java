/**
 * A texture operation with no members of its own, built with super(0, true).
 */
final class OpcodeHandler17 extends TextureOperation {
	OpcodeHandler17() {
		super(0, true);
	}
}
