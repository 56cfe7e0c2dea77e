/**
 * A shared LruCache of capacity 64, held in shadowCache.
 */
final class ShadowCache {
	static LruCache shadowCache = new LruCache(64);
}
