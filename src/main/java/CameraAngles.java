final class CameraAngles {
	static float cameraAngle;
	// The follow camera's pitch, 16384 a turn: from 1024, the flattest a server camera takes.
	static int cameraPitch = 1024;
}
