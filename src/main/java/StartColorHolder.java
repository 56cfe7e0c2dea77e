/**
 * Shares one static int, startRgb, which starts at zero.
 */
final class StartColorHolder {
	static int startRgb;
}
