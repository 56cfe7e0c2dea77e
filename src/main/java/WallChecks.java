final class WallChecks {
	// The tile's second wall, or null.
	static final BoundaryEntity getBlockingWall(int plane, int x, int y) {
		SceneTile tile = SceneTiles.tiles[plane][x][y];
		return tile == null ? null : tile.secondWall;
	}
}
