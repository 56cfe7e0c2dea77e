final class SceneOrigin {
	static int southernTileLimit;
}
