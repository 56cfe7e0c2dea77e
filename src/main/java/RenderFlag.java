/**
 * Holds one shared dirty flag, false at start.
 */
final class RenderFlag {
	static boolean dirty;
}
