/**
 * Holds values, a static array of two ints, both zero at start.
 */
final class LowerBounds {
	static int[] values = new int[2];
}
