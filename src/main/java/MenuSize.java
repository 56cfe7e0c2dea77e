/**
 * Keeps one shared int, height, which is zero by default.
 */
final class MenuSize {
	static int height;
}
