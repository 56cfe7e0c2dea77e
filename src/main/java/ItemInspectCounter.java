/**
 * Holds itemInspectCount, one static int that is zero until assigned.
 */
final class ItemInspectCounter {
	static int itemInspectCount;
}
