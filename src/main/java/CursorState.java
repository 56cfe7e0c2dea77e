final class CursorState {
	/**
	 * Holds the default cursor id, which starts at -1 until set.
	 */
	static int defaultCursor = -1;
}
