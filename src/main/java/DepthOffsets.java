/**
 * Holds two shared offset ints, both zero, indexed 0 and 1.
 */
final class DepthOffsets {
	static int[] values = new int[2];
}
