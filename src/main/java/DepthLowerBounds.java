/**
 * Holds two shared ints, both zero, indexed 0 and 1.
 */
final class DepthLowerBounds {
	static int[] values = new int[2];
}
