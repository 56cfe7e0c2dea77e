/**
 * Holds the static int seed, zero until some code assigns it.
 */
final class SeedHolder {
	static int seed;
}
