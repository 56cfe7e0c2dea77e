/*
 * Holds one shared java.util.Random, seeded by its no-argument constructor, of the kind
 * RandomUtil.nextInt draws from.
 */
import java.util.Random;

final class RandomSource {
	static Random random = new Random();
}
