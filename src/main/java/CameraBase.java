final class CameraBase {
	// The scene view's projection scale; the wheel and camera paths change it.
	static int zoom = 512;
}
