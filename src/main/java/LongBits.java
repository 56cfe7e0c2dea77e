/**
 * Returns the bitwise XOR of two longs; for 12 and 10 it gives 6.
 */
final class LongBits {
	static final long xor(long a, long b) {
		return a ^ b;
	}
}
