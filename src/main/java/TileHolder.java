/**
 * One shared array of byte arrays, starting empty with no rows.
 */
final class TileHolder {
	static byte[][] tilesA = new byte[0][];
}
