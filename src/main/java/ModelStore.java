/**
 * Holds modelCache, one static LruCache built with 64 and shared client-wide.
 */
final class ModelStore {
	static LruCache modelCache = new LruCache(64);
}
