/**
 * Shares one LruCache, created with a size of 64.
 */
final class SpriteStore {
	static LruCache spriteCache = new LruCache(64);
}
