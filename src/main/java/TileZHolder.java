/**
 * One shared static int, holding zero until code elsewhere sets it.
 */
final class TileZHolder {
	static int tileZ;
}
