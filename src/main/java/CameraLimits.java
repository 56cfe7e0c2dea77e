/**
 * Holds minPitch at 256 times the pitch's scale: CameraUpdater.update raises the pitch to at least
 * minPitch >> 8, so 128000 gives 500.
 */
final class CameraLimits {
	static int minPitch;
}
