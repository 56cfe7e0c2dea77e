/**
 * Keeps one shared int, y, which is zero by default.
 */
final class MenuOrigin {
	static int y;
}
