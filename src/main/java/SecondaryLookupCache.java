/**
 * A shared LruCache of capacity 64, created when the class loads.
 */
final class SecondaryLookupCache {
	static LruCache cache = new LruCache(64);
}
