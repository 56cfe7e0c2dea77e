/**
 * Holds the enabled flag, an AsyncRequest, frameCache (an LruCache built with 64) and a SizedCache
 * of texture settings.
 */
final class FpsFlag {
	static boolean enabled;
	static AsyncRequest request;
	static LruCache frameCache = new LruCache(64);
	static SizedCache textureSettings = new SizedCache();
}
