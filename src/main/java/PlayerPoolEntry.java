/**
 * Holds a shared ConnectionPool reference that stays null until one is assigned.
 */
final class PlayerPoolEntry {
	static ConnectionPool pool;
}
