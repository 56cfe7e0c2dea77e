/**
 * One shared static int, starting at -1 rather than zero.
 */
final class TileCursorHolder {
	static int tileActionCursor = -1;
}
