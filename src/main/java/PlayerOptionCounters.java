/**
 * Keeps one shared int counter, which starts at zero.
 */
final class PlayerOptionCounters {
	static int option1Count;
}
