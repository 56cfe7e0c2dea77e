final class IntMath {
	static final boolean isPowerOfTwo(int value, byte dummy) {
		return value == (value & -value);
	}

	// The group centre index and the first stream hold the same count: the index itself.
	static final int combine(int value, int dummy) {
		return value;
	}
}
