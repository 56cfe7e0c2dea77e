final class ScreenState {
	static LruCache cache = new LruCache(64);

	// Ages the cache: entries unused for more than age trims turn soft.
	static final void clearScreenCache(byte dummy, int age) {
		cache.clearEntries(age, 0);
	}
}
