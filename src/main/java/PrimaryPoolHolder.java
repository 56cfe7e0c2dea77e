/**
 * Holds a ConnectionPool that exists from class load on, unlike PlayerPoolEntry's.
 */
final class PrimaryPoolHolder {
	static ConnectionPool pool = new ConnectionPool();
}
