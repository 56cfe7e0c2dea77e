final class SceneBounds {
	// Scene width in tiles.
	static int sizeX = 104;
}
