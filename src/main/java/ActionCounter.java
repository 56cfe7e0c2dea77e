/**
 * The ISAAC stream cipher that masks packet opcodes: nextKey hands out the keys in turn and
 * nextKeyFlag looks at the next one without using it. The statics are the menu's entry count
 * (count) and a count that map loading reads (actionCount).
 */
final class ActionCounter {
	/**
	 * The methods are not numbered, but these two statics sit on the class: count is the menu's
	 * entry count and actionCount is read by map loading.
	 */
	static int count;
	static int actionCount;
	/**
	 * Holds the seed until init, then each batch of 256 keys from generate. Keys are handed out
	 * from index 255 down to 0. A seed longer than 256 ints makes the constructor's arraycopy
	 * throw.
	 */
	private int[] results = new int[256];
	private int[] memory = new int[256];
	private int accumulator;
	private int last;
	private int counter;
	private int remaining;

	ActionCounter(int[] seed) {
		System.arraycopy(seed, 0, results, 0, seed.length);
		init();
	}

	final int nextKey(byte dummy) {
		// Post-decrement: after init remaining is 256, so the first call returns results[255].
		// When it reaches zero a new batch is made and index 255 is returned again.
		if (remaining-- == 0) {
			generate();
			remaining = 255;
		}
		return results[remaining];
	}

	final int nextKeyFlag(boolean dummy) {
		// Returns what the next nextKey call will return. When the batch is used up it regenerates
		// and sets 256, so that nextKey decrements to 255 and returns the same key.
		if (remaining == 0) {
			generate();
			remaining = 256;
		}
		return results[remaining - 1];
	}

	private final void generate() {
		last += ++counter;
		for (int i = 0; i < 256; i++) {
			int x = memory[i];
			switch (i & 3) {
			case 0:
				accumulator ^= accumulator << 13;
				break;
			case 1:
				accumulator ^= accumulator >>> 6;
				break;
			case 2:
				accumulator ^= accumulator << 2;
				break;
			default:
				accumulator ^= accumulator >>> 16;
			}
			accumulator += memory[(i + 128) & 255];
			int y = memory[(x >> 2) & 255] + accumulator + last;
			memory[i] = y;
			last = memory[(y >> 10) & 255] + x;
			results[i] = last;
		}
	}

	private final void init() {
		int[] m = new int[8];
		for (int i = 0; i < 8; i++)
			m[i] = 0x9e3779b9;
		for (int i = 0; i < 4; i++)
			mix(m);
		// Pass one folds the seed words into memory in blocks of eight. Pass two mixes the memory
		// from pass one a second time.
		for (int pass = 0; pass < 2; pass++) {
			int[] source = pass == 0 ? results : memory;
			for (int i = 0; i < 256; i += 8) {
				for (int j = 0; j < 8; j++)
					m[j] += source[i + j];
				mix(m);
				System.arraycopy(m, 0, memory, i, 8);
			}
		}
		generate();
		remaining = 256;
	}

	private static final void mix(int[] m) {
		m[0] ^= m[1] << 11; m[3] += m[0]; m[1] += m[2];
		m[1] ^= m[2] >>> 2; m[4] += m[1]; m[2] += m[3];
		m[2] ^= m[3] << 8; m[5] += m[2]; m[3] += m[4];
		m[3] ^= m[4] >>> 16; m[6] += m[3]; m[4] += m[5];
		m[4] ^= m[5] << 10; m[7] += m[4]; m[5] += m[6];
		m[5] ^= m[6] >>> 4; m[0] += m[5]; m[6] += m[7];
		m[6] ^= m[7] << 8; m[1] += m[6]; m[7] += m[0];
		m[7] ^= m[0] >>> 9; m[2] += m[7]; m[0] += m[1];
	}
}
