final class GameSession {
	static int regionBaseX;
}
