final class WallDecorRemoval {
	// Empties the tile's slot 1 (both wall decorations).
	static final void removeWallDecor(int plane, int x, int y) {
		SceneTile tile = SceneTiles.tiles[plane][x][y];
		if (tile != null)
			tile.wallDecor = tile.secondDecor = null;
	}
}
