/**
 * Holds a static map-edge sprite id, and getBoundaryAt reads SceneTiles.tiles[level][x][y] and
 * returns that tile's wall, or null when no tile exists there.
 */
final class BoundaryStore {
	static int mapEdgeSprite;
	static final BoundaryEntity getBoundaryAt(int x, int y, int level) {
		SceneTile tile = SceneTiles.tiles[level][x][y];
		return tile == null ? null : tile.wall;
	}
}
