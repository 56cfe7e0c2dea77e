final class TerrainHeights {
	// One height per tile of the scene, null when the scene keeps no heights.
	static int[][] heights;
}
