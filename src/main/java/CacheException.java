/**
 * Holds a static table of 34 LruCache slots, all null until filled.
 */
final class CacheException {
	static LruCache[] caches = new LruCache[34];
}
