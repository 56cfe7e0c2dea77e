/**
 * Global cycle counter; overlay labels expire at this cycle plus their duration.
 */
final class GameClock {
	static int cycle;
}
