final class CameraInput {
	static int counterA;
}
