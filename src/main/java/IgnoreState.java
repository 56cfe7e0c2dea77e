/**
 * Holds ignoreCount, one static int that is zero until assigned.
 */
final class IgnoreState {
	static int ignoreCount;
}
