/**
 * Counts attempts in one shared int, which starts at zero.
 */
final class RetryState {
	static int attempts;
}
