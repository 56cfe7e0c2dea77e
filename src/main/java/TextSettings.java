/**
 * Shares one static int, spacing, which starts at zero.
 */
final class TextSettings {
	static int spacing;
}
