/**
 * Both methods test one bit of flags the same way: for flags 6, bit 1 gives true and bit 0 gives
 * false.
 */
final class FlagTable {
	static final boolean hasFlag(int flags, byte unused, int bit) {
		return (flags >> bit & 1) != 0;
	}

	static final boolean isFlagged(int unused, int bit, int flags) {
		return (flags >> bit & 1) != 0;
	}
}
