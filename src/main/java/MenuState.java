/**
 * Keeps one shared int, textFlags, which is zero by default.
 */
final class MenuState {
	static int textFlags;
}
