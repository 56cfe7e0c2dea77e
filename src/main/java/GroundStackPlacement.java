final class GroundStackPlacement {
	// Puts the item stack on a scene tile at its centre, height in fine units.
	static final void addStack(int plane, int x, int y, int height, LayeredGroundEntity stack) {
		SceneTile tile = SceneTiles.tiles[plane][x][y];
		if (tile == null)
			tile = SceneTiles.tiles[plane][x][y] = new SceneTile(plane, x, y);
		stack.posX = x * 512 + 256;
		stack.posZ = y * 512 + 256;
		stack.posY = height;
		stack.z = plane;
		stack.minTileX = stack.maxTileX = x;
		stack.minTileY = stack.maxTileY = y;
		tile.groundStack = stack;
	}
}
