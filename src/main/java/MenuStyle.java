/**
 * Keeps one shared flag, large, which is false by default.
 */
final class MenuStyle {
	static boolean large;
}
