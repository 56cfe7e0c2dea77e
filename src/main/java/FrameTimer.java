final class FrameTimer {
	// The frames that passed before this cycle (GameClient.run).
	static int elapsedCycles;
	// Nanoseconds per frame, set by FrameCache.setFrameRate at start-up.
	static long frameInterval;
}
