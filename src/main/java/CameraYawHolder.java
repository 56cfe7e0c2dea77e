/**
 * Holds the camera yaw, which place gives the scene camera and reset records as the ease start.
 */
final class CameraYawHolder {
	static int cameraYaw;
}
