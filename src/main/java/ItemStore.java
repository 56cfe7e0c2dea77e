/**
 * One static LruCache of at most 64 values, keyed by id.
 */
final class ItemStore {
	static LruCache itemCache = new LruCache(64);
}
