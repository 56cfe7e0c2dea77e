final class WallDecorChecks {
	// The tile's second wall decoration, or null.
	static final DecorEntity getBlockingWallDecor(int plane, int x, int y) {
		SceneTile tile = SceneTiles.tiles[plane][x][y];
		return tile == null ? null : tile.secondDecor;
	}
}
