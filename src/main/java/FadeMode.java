/**
 * Holds a shared 128 by 128 distances grid, all zeros at start, and a state int.
 */
final class FadeMode {
	static int[][] distances = new int[128][128];
	static int state;
}
