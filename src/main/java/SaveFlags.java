/**
 * Holds one shared dirty flag, false at start.
 */
final class SaveFlags {
	static boolean dirty;
}
