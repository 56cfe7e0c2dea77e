final class NumberUtil {
	// The smallest power of two that is at least value, so a table of that size holds value
	// entries; 0 and 1 give 1.
	static final int hashCapacity(byte dummy, int value) {
		int capacity = 1;
		while (capacity < value)
			capacity += capacity;
		return capacity;
	}

	// An id read as an unsigned short: 65535 stands for none and becomes -1.
	static final int toLookupIndex(int dummy, int value) {
		return value == 65535 ? -1 : value;
	}
}
