final class RenderCache {
	// Decoded data built for the current graphics settings; dropped when they change.
	static LruCache entries;
}
