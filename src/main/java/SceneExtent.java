/**
 * Sets the scene depth in tiles to 104, like SceneBounds.sizeX and SceneFlags' arrays.
 */
final class SceneExtent {
	static int sizeY = 104;
}
