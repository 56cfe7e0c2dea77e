/**
 * Shared client state: the hash tables HashDigest uses and the interface-component queries.
 */
final class client {
	// hashTables[t][x]: S-box value x times the row of the circulant matrix (1, 1, 4, 1, 8, 5, 2, 9)
	// over GF(2^8) mod 0x11d, rotated right by 8t bits. roundConstants[1..10] come from the S-box.
	static long[][] hashTables = new long[8][256];
	static long[] roundConstants = new long[11];

	static {
		int[] e = { 1, 11, 9, 12, 13, 6, 15, 3, 14, 8, 7, 4, 10, 2, 5, 0 };
		int[] r = { 7, 12, 11, 13, 14, 4, 9, 15, 6, 3, 8, 10, 2, 5, 1, 0 };
		int[] eInverse = new int[16];
		for (int i = 0; i < 16; i++)
			eInverse[e[i]] = i;
		int[] sbox = new int[256];
		for (int x = 0; x < 256; x++) {
			int high = e[x >> 4];
			int low = eInverse[x & 15];
			int mix = r[high ^ low];
			sbox[x] = e[high ^ mix] << 4 | eInverse[low ^ mix];
		}
		int[] row = { 1, 1, 4, 1, 8, 5, 2, 9 };
		for (int x = 0; x < 256; x++) {
			long value = 0L;
			for (int i = 0; i < 8; i++)
				value = value << 8 | multiply(sbox[x], row[i]);
			for (int t = 0; t < 8; t++)
				hashTables[t][x] = value >>> 8 * t | value << 64 - 8 * t;
		}
		for (int round = 1; round <= 10; round++) {
			int base = 8 * (round - 1);
			long constant = 0L;
			for (int t = 0; t < 8; t++)
				constant ^= hashTables[t][base + t] & 0xff00000000000000L >>> 8 * t;
			roundConstants[round] = constant;
		}
	}

	private static int multiply(int a, int b) {
		int product = 0;
		while (b != 0) {
			if ((b & 1) != 0)
				product ^= a;
			a <<= 1;
			if ((a & 0x100) != 0)
				a ^= 0x11d;
			b >>= 1;
		}
		return product;
	}

	static final boolean isHidden(ClickContext component) {
		return component.hidden;
	}

	// The server's override for the component's slot, else the component's own options.
	static final InterfaceState getSettings(ClickContext component) {
		InterfaceState state = (InterfaceState) InterfaceState.overrides.get(-1, ((long) component.hash << 32) + component.slotId);
		return state != null ? state : component.state;
	}
}
