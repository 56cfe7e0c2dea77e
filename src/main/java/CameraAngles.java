final class CameraAngles {
	static float cameraAngle;
	static int cameraPitch = 128;
}
