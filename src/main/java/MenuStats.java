/**
 * Keeps one shared int, optionCount, which is zero by default.
 */
final class MenuStats {
	static int optionCount;
}
