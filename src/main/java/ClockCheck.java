final class ClockCheck {
	// True when at least a second has passed since the time given (the last window-size report).
	static final boolean hasElapsed(byte dummy, long since) {
		return NativeSystemInfo.currentTime(0) - since >= 1000L;
	}
}
