final class WallDecorPlacement {
	// Puts the two wall decorations in the tile's slot 1.
	static final void addWallDecor(int plane, int x, int y, DecorEntity first, DecorEntity second) {
		SceneTile tile = SceneTiles.tiles[plane][x][y];
		if (tile == null)
			tile = SceneTiles.tiles[plane][x][y] = new SceneTile(plane, x, y);
		tile.wallDecor = first;
		tile.secondDecor = second;
	}
}
