/**
 * Tests one bit of flags; e.g. flags 5, bit 2 gives 5 >> 2 = 1, so true.
 */
final class DirectPath {
	static final boolean canReach(byte unused, int flags, int bit) {
		return (flags >> bit & 1) != 0;
	}
}
