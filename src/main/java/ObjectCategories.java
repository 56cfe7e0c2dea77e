/**
 * Maps indexes 0-22 to four values: 0-3 give 0, 4-8 give 1, 9-21 give 2, and 22 gives 3, so 10
 * gives 2.
 */
final class ObjectCategories {
	static int[] categoryByType = {0, 0, 0, 0, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 3};
}
