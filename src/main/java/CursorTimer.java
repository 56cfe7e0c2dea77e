final class CursorTimer {
	/**
	 * Holds one shared tick count for the cursor, starting at zero.
	 */
	static int ticks;
}
