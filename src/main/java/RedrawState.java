/**
 * Holds one shared dirty flag, false at start.
 */
final class RedrawState {
	static boolean dirty;
}
