final class CameraModeHolder {
	// 1 follows the player (what a camera transition ends in), 2 is placed by the server.
	static int cameraMode = 1;
}
