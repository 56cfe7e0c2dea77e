final class CameraBase {
	static int zoom;
}
