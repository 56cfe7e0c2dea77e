/**
 * Keeps one shared int value, zero until it is set.
 */
final class RollHolder {
	static int roll;
}
