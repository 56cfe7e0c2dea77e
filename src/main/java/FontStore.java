/**
 * Holds fontCache, a shared LruCache constructed with 64.
 */
final class FontStore {
	static LruCache fontCache = new LruCache(64);
}
