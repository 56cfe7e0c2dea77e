/**
 * Holds one static int, option7Count, which is zero until assigned.
 */
final class ActionCounters {
	static int option7Count;
}
