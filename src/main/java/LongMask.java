/**
 * Returns the bitwise AND of two longs; for 12 and 10 it gives 8.
 */
final class LongMask {
	static final long and(long a, long b) {
		return a & b;
	}
}
