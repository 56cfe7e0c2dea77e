/**
 * One shared int array of two elements, both zero initially.
 */
final class UpperBounds {
	static int[] values = new int[2];
}
