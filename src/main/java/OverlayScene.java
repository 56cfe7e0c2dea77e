final class OverlayScene {
	// A single plane of tiles over the scene, null when the scene keeps no heights.
	static SceneTile[][][] tiles;
}
