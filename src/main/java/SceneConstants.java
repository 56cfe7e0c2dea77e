final class SceneConstants {
	// The font item icons drawn on the main canvas use for their counts.
	static Font2 pixelSource;
}
