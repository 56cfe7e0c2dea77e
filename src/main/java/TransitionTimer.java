final class TransitionTimer {
	// When the atmosphere fade last advanced, in ms.
	static long lastTimeMillis;
}
