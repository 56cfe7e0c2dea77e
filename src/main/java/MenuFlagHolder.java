/**
 * Keeps one shared flag, menuOpen, which is false by default.
 */
final class MenuFlagHolder {
	static boolean menuOpen;
}
