final class CameraModeHolder {
	static int cameraMode;
}
