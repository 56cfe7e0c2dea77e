/**
 * The count and loc ids of map functions that MinimapHolder.build fills, index-matched with the x
 * and y arrays.
 */
final class MapFunctionIds {
	static int mapFunctionCount;
	static int[] functionIds = new int[1000];
}
