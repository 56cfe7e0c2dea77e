/**
 * A single shared LruCache, created with capacity argument 64 at class load.
 */
final class AnimationStore {
	static LruCache animationCache = new LruCache(64);
}
