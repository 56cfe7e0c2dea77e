/**
 * A shared LruCache, built with 64 passed to its constructor.
 */
final class MapStore {
	static LruCache mapCache = new LruCache(64);
}
