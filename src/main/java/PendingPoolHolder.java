final class PendingPoolHolder {
	// The game world's server: the launcher's until a lobby login names the world's.
	static ConnectionPool pool = new ConnectionPool();
}
