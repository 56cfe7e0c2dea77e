/**
 * Holds the game connection, a hover id starting at -1, and an elapsed count.
 */
final class ClockState {
	static Connection connection;
	static int hoverId = -1;
	static int elapsed;
}
