/**
 * Tile y of each map function MinimapHolder.build finds, in 1000 slots.
 */
final class MapFunctionRows {
	static int[] functionY = new int[1000];
}
