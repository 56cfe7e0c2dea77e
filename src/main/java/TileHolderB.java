/**
 * One shared array of byte arrays, null until something assigns it.
 */
final class TileHolderB {
	static byte[][] tilesB;
}
