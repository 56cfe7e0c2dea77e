/**
 * Holds a shared LruCache, created at class load with the argument 64.
 */
final class PaletteCache {
	static LruCache paletteCache = new LruCache(64);
}
