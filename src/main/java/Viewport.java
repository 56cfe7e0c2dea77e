/**
 * Four shared statics: an int, a two-int array, 1403 and a DefinitionLoader.
 */
final class Viewport {
	static int width;
	static int[] offsets = new int[2];
	static int minimapType = 1403;
	static DefinitionLoader viewport;
}
