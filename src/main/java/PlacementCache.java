/**
 * Holds a shared LruCache, created at class load with the argument 4.
 */
final class PlacementCache {
	static LruCache cache = new LruCache(4);
}
