/**
 * Holds a shared LruCache, created at class load with the argument 64.
 */
final class OptionCache {
	static LruCache optionCache = new LruCache(64);
}
