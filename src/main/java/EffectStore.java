/**
 * Keeps one shared LruCache of effects, built with 64 as its size.
 */
final class EffectStore {
	static LruCache effectCache = new LruCache(64);
}
