/**
 * Holds one shared LruCache, created with argument 64 when the class loads.
 */
final class PrimaryLookupCache {
	static LruCache cache = new LruCache(64);
}
