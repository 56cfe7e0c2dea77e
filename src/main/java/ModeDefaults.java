final class ModeDefaults {
	static ModeRegistry current = ModeRegistry.defaultMode;
	// Per tile of the scene, up to four 1-based light indices (into NpcDefinition.envelopes), 16 bits each.
	static long[][][] tileKeys;
	// The one gzip inflater that NoiseOperation.decompress shares between callers.
	static GzipDecompressor decompressor = new GzipDecompressor();
}
