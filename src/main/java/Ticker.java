/**
 * A single shared static int, starting at zero when loaded.
 */
final class Ticker {
	static int tickCount;
}
