final class GroundDecorPlacement {
	// Puts the ground decoration in the tile's slot 3.
	static final void addGroundDecor(int plane, int x, int y, GroundEntity decor) {
		SceneTile tile = SceneTiles.tiles[plane][x][y];
		if (tile == null)
			tile = SceneTiles.tiles[plane][x][y] = new SceneTile(plane, x, y);
		tile.groundEntity = decor;
	}
}
