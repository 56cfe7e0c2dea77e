/**
 * Holds a shared int array of 4096 entries, all zero at start.
 */
final class PathCamera {
	static int[] tileQueueY = new int[4096];
}
