final class Session {
	// Drops the game connection and the zone state and returns to the idle login screen.
	static final void logout(int dummy, boolean flag) {
		if (ClockState.connection != null) {
			ClockState.connection.close(3289650);
			ClockState.connection = null;
		}
		Connection.inBuffer.position = 0;
		ProjectileList.projectiles.clear(-1);
		Node.graphics.clear(-1);
		TextTable.loginState = 0;
		LoginScreen.loginState = 3;
	}
}
