final class LoginHandler {
	// Starts a game login with these credentials (an empty password for a saved session).
	static final void login(int dummy, String username, String password, boolean session) {
		WindowHelper.username = username;
		CredentialHolder.password = password;
		StageHandler.changeStage(-22149, 6);
	}
}
