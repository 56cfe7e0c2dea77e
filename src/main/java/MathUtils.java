final class MathUtils {
	static final boolean isPowerOfTwo(int value, byte dummy) {
		return value == (value & -value);
	}

	// Number of bits needed for value: 1 gives 1, 1600 gives 11.
	static final int log2(int value, int dummy) {
		return 32 - Integer.numberOfLeadingZeros(value);
	}
}
