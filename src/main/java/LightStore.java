final class LightStore {
	static LruCache cache = new LruCache(64);

	// Ages the cache: entries unused for more than age trims turn soft.
	static final void clearLightCache(int age, int dummy) {
		cache.clearEntries(age, 0);
	}
}
