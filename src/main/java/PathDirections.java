/**
 * Holds a shared 128 by 128 int grid, all zero at start.
 */
final class PathDirections {
	static int[][] directions = new int[128][128];
}
