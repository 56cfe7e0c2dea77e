final class CameraRotation {
	static float yaw;
}
