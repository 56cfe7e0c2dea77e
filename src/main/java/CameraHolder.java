final class CameraHolder {
	static Camera2 camera;
	static Camera2 cameraMatrix;
	static int cameraCount;
	static int cameraId;
	static int locCount;

	/**
	 * True for the menu actions on a scenery object: its five options (17, 45, 44, 8, 1012), an
	 * item or spell used on it (16) and its examine (1006).
	 */
	static final boolean isObjectAction(int action, int dummy) {
		return action == 17 || action == 45 || action == 44 || action == 8 || action == 1012 || action == 16 || action == 1006;
	}
}
