/**
 * One shared int array of 2048 elements, all zero initially.
 */
final class UpdateList {
	static int[] pendingIndices = new int[2048];
}
