/**
 * Holds one shared int array, yCoords, which starts null.
 */
final class TextureCoords {
	static int[] yCoords;
}
