/**
 * Tile x of each map function MinimapHolder.build finds, in 1000 slots.
 */
final class MapFunctionColumns {
	static int[] functionX = new int[1000];
}
