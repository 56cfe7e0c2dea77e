/**
 * Holds viewCache, a shared LruCache constructed with 64.
 */
final class FlushTarget {
	static LruCache viewCache = new LruCache(64);
}
