final class SpriteCache {
	// The font item icons drawn off screen use for their counts.
	static Font2 iconFont;
}
