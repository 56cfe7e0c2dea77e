final class StageHandler {
	/**
	 * Moves the client to another stage (3 idle at the login screen, 6 a game login under way, 7 after
	 * a lobby login, 12 in the game world). Stage 6 starts the game-world login from the first step
	 * of Login.processLogin.
	 */
	static final void changeStage(int dummy, int stage) {
		if (stage == 6) {
			CameraController.pendingCount = 2;
			TextDraw.retryTicks = 0;
			SceneLayer.spareOffset = 0;
			LoginResponse.code = -3;
			TextTable.loginState = 1;
		}
		LoginScreen.loginState = stage;
	}
}
