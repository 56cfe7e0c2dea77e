/**
 * Keeps one shared int, width, which is zero by default.
 */
final class MenuLayout {
	static int width;
}
