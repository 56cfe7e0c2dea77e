/**
 * Caches whose capacities the world map raises while it is open and lowers when it closes.
 */
final class SizedCache {
	LruCache cache = new LruCache(64);
	LruCache secondary = new LruCache(64);

	final void clear(byte dummy) {
		cache.clear(false);
		secondary.clear(false);
	}

	final void configure(int capacity, byte dummy) {
		cache = new LruCache(capacity);
	}

	final void configure(byte dummy, int capacity) {
		cache = new LruCache(capacity);
	}

	final void configure(int capacity, int dummy, int secondaryCapacity) {
		cache = new LruCache(capacity);
		secondary = new LruCache(secondaryCapacity);
	}
}
