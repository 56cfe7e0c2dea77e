/**
 * canReach tests flag bit bit+1, so bit 2 with flags 8 gives true.
 */
final class AlternatePath {
	static final boolean canReach(int unused, int bit, int flags) {
		return (flags >> bit + 1 & 1) != 0;
	}
}
