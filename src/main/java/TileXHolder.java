/**
 * A single shared static int, zero until something assigns it.
 */
final class TileXHolder {
	static int tileX;
}
