final class SpriteCache {
	// The font item icons drawn off screen use for their counts.
	static Font2 cachedPixels;
	// Sprites of sprite components, keyed by toolkit (high int) and sprite id.
	static LruCache sprites = new LruCache(64);
}
