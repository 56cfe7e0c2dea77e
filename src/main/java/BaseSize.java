/**
 * Holds the shared base width, which starts at 765 until changed.
 */
final class BaseSize {
	static int baseWidth = 765;
}
