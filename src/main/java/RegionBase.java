/**
 * Keeps one shared int value, zero until it is set.
 */
final class RegionBase {
	static int chunkX;
}
