final class Archive {
	// Decoded data that depends on the render mode; emptied when the mode changes.
	static LruCache manager = new LruCache(64);

	// The toolkits the client knows: 0 software, 1 to 3 hardware.
	static final boolean isSupported(int toolkitId, int dummy) {
		return toolkitId >= 0 && toolkitId <= 3;
	}
}
