/**
 * One shared int array of four elements, all zero initially.
 */
final class TooltipBounds {
	static int[] values = new int[4];
}
