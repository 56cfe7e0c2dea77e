/**
 * Shares one static int, startBrightness, which starts at zero.
 */
final class StartBrightnessHolder {
	static int startBrightness;
}
