final class FrameTimer {
	static int elapsedCycles;
}
