/**
 * Holds inspectCursor, one static int that starts at -1 rather than zero.
 */
final class InspectCursorHolder {
	static int inspectCursor = -1;
}
