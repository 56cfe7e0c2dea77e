final class CameraControl {
	static int mode;
}
