final class TerrainFlags {
	// One flag byte per tile of the scene, null when the scene keeps no heights.
	static byte[][] flags;
}
