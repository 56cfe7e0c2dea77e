/**
 * Holds itemTargetCount, one static int that is zero until assigned.
 */
final class ItemTargetCounter {
	static int itemTargetCount;
}
