final class GroundStackPlacement {
	// Puts the item stack on a scene tile at its centre, height in fine units.
	static final void addStack(int plane, int x, int y, int height, GroundStackEntity stack) {
		SceneTile tile = SceneTiles.tiles[plane][x][y];
		if (tile == null)
			tile = SceneTiles.tiles[plane][x][y] = new SceneTile(plane, x, y);
		stack.x = x * 512 + 256;
		stack.y = y * 512 + 256;
		stack.height = height;
		tile.groundStack = stack;
	}
}
