/**
 * One static LruCache of at most 64 values, keyed by id.
 */
final class LayerLookupCache {
	static LruCache cache = new LruCache(64);
}
