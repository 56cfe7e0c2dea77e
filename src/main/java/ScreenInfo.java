/**
 * Holds the static int screenMode, which starts at zero until set.
 */
final class ScreenInfo {
	static int screenMode;
}
