/**
 * Keeps one shared LruCache, built with 64 as its size argument.
 */
final class Decoder {
	static LruCache decoderCache = new LruCache(64);
}
