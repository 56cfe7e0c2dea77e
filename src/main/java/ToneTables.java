import java.util.Random;

final class ToneTables {
	/**
	 * Builds the noise wave: 2048 values from 0 to 4095, the same on every run.
	 */
	static final void init(boolean dummy) {
		int[] table = new int[2048];
		Random random = new Random(2048L);
		for (int i = 0; i < table.length; i++) {
			table[i] = random.nextInt(4096);
		}
		NodeUtil.waveTable = table;
	}
}
