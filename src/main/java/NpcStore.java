/**
 * Holds npcCache, one static LruCache built with 64 and shared client-wide.
 */
final class NpcStore {
	static LruCache npcCache = new LruCache(64);
}
