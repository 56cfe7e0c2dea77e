/**
 * Keeps one shared int value, zero until it is set.
 */
final class RegionOrigin {
	static int chunkY;
}
