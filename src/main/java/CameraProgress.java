/**
 * Holds the progress along the camera path, which CameraUpdater.moveTo resets to 0.
 */
final class CameraProgress {
	static int progress;
}
