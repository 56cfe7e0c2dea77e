/**
 * Returns the bitwise AND of a and b; for 12 and 10 it gives 8.
 */
final class IntBits {
	static final int bitAnd(int a, int b) {
		return a & b;
	}
}
