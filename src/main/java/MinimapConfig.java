/**
 * Keeps one shared int, mapMode, which is zero by default.
 */
final class MinimapConfig {
	static int mapMode;
}
