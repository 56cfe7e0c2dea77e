/**
 * Shares a 2048-slot Player array and a two-int offsets array.
 */
final class TextureLoader {
	static Player[] players = new Player[2048];
	static int[] offsets = new int[2];
}
