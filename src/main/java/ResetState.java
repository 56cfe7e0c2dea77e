/**
 * Keeps one shared int value, zero until it is set.
 */
final class ResetState {
	static int stateValue;
}
