final class CameraSpeed {
	static int escapeSetting;
}
