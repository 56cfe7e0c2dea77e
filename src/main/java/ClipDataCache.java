/**
 * Holds one shared static index, starting at -1 before any assignment.
 */
final class ClipDataCache {
	static int lastIndex = -1;
}
