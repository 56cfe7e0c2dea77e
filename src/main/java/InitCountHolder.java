/**
 * Holds walkHereCount, one static int that is zero until assigned.
 */
final class InitCountHolder {
	static int walkHereCount;
}
