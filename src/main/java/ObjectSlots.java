/**
 * Same 23-entry table as ObjectCategories: indexes 0-3 give 0, 4-8 give 1, 9-21 give 2, and 22
 * gives 3.
 */
final class ObjectSlots {
	static int[] slotForType = {0, 0, 0, 0, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 3};
}
