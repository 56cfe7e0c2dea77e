final class DefinitionCache2 {
	// Texture x coordinates in 4096ths of the width, one per column.
	static int[] xCoords;
	static ClickContext clickContext;

	// The scene tile at (x, y) of the plane, or null.
	static final SceneTile getTile(int x, int y, int plane) {
		return SceneTiles.tiles[plane][x][y];
	}
}
