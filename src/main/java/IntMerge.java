/**
 * Returns the bitwise OR of a and b; for 12 and 10 it gives 14.
 */
final class IntMerge {
	static final int bitOr(int a, int b) {
		return a | b;
	}
}
