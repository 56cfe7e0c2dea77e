/**
 * Shares one static int, endSpeed, which starts at zero.
 */
final class SpeedSettings {
	static int endSpeed;
}
