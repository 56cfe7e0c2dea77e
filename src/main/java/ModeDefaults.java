final class ModeDefaults {
	static ModeRegistry current = ModeRegistry.defaultMode;
	static int mode;
	// The one gzip inflater that NoiseOperation.decompress shares between callers.
	static GzipDecompressor decompressor = new GzipDecompressor();
}
