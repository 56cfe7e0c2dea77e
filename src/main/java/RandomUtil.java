import java.util.Random;

final class RandomUtil {
	/**
	 * A value from 0 to bound - 1, taken from the given generator.
	 */
	static final int nextInt(byte dummy, int bound, Random random) {
		return random.nextInt(bound);
	}
}
