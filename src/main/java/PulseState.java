/**
 * Keeps one shared int value, zero until it is set.
 */
final class PulseState {
	static int pulse;
}
