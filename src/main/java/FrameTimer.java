final class FrameTimer {
	static int elapsedCycles;
	// Nanoseconds per frame: 50 frames a second.
	static long frameInterval = 20000000L;
}
