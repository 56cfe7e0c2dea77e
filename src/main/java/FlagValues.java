/**
 * Holds a shared table of 2000 ints, all zero at start.
 */
final class FlagValues {
	static int[] values = new int[2000];
}
