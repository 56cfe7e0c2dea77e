final class ClockTickHolder {
	// Last time the window size was sent to the server.
	static long clockTick;
}
