/**
 * Reads bit number bit of flags: bit 2 of flags 4 gives true.
 */
final class TileObjects {
	static final boolean hasObject(int unused, int bit, int flags) {
		return (flags >> bit & 1) != 0;
	}
}
