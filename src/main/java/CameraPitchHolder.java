/**
 * Holds the current camera pitch, which CameraUpdater.place gives the scene camera and reset
 * records as the ease start.
 */
final class CameraPitchHolder {
	static int cameraPitch;
}
