final class GroundStacks {
	// Takes the item stack off a scene tile and returns it, or null.
	static final GroundStackEntity removeStack(int plane, int x, int y) {
		SceneTile tile = SceneTiles.tiles[plane][x][y];
		if (tile == null)
			return null;
		GroundStackEntity stack = tile.groundStack;
		tile.groundStack = null;
		return stack;
	}
}
