final class GroundStacks {
	// Takes the item stack off a scene tile and returns it, or null.
	static final LayeredGroundEntity removeStack(int plane, int x, int y) {
		SceneTile tile = SceneTiles.tiles[plane][x][y];
		if (tile == null)
			return null;
		LayeredGroundEntity stack = tile.groundStack;
		tile.groundStack = null;
		return stack;
	}
}
