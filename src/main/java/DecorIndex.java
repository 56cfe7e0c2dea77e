/**
 * Gets a tile's wall decoration, indexing tiles by level, x, y; null if tileless.
 */
final class DecorIndex {
	static final DecorEntity getDecorAt(int x, int y, int level) {
		SceneTile tile = SceneTiles.tiles[level][x][y];
		return tile == null ? null : tile.wallDecor;
	}
}
