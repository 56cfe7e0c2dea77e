final class Session {
	// Drops the game connection and the zone state and returns to the sign-in form, the saved login
	// reloaded.
	static final void logout(int dummy, boolean flag) {
		if (ClockState.connection != null) {
			ClockState.connection.close(3289650);
			ClockState.connection = null;
		}
		Connection.inBuffer.position = 0;
		ProjectileList.projectiles.clear(-1);
		Node.graphics.clear(-1);
		// The sounds still queued are dropped.
		IntHashTable.resetTable(50);
		TextTable.loginState = 0;
		GradientTextureOp.enterWorld(-16294, true);
	}
}
