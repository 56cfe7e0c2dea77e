/**
 * A definitions table and a 64-entry LruCache, whose hash table gets 32 buckets.
 */
final class InterfaceStore {
	static ConfigTable definitions;
	static LruCache interfaceCache = new LruCache(64);
}
