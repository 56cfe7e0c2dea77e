/**
 * A shared LruCache with capacity 64, held in skyboxCache.
 */
final class SkyboxStore {
	static LruCache skyboxCache = new LruCache(64);
}
