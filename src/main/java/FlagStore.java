/**
 * Holds changedCount, one shared int, zero until code changes it.
 */
final class FlagStore {
	static int changedCount;
}
