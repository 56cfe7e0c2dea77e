final class WallRemoval {
	// Empties the tile's slot 0 (both walls).
	static final void removeWall(int plane, int x, int y) {
		SceneTile tile = SceneTiles.tiles[plane][x][y];
		if (tile != null)
			tile.wall = tile.secondWall = null;
	}
}
