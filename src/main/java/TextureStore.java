/**
 * One shared LruCache, built with the argument 64 at class load.
 */
final class TextureStore {
	static LruCache textureCache = new LruCache(64);
}
