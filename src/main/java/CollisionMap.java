/**
 * The collision flags of one plane, flags[x - offsetX][y - offsetY]. Bits, as the path finders test
 * them: walls 0x800000 north, 0x2000000 east, 0x8000000 south, 0x20000000 west (a wall is marked
 * on the tiles on both its sides), corner posts 0x400000 north-west, 0x1000000 north-east,
 * 0x4000000 south-east, 0x10000000 south-west; a tile taken by a loc 0x40000000, a blocked floor
 * 0x200000, a blocking ground decoration 0x40000. The map has a one-tile border around the scene
 * that is marked full, so no route leaves the scene.
 */
final class CollisionMap {
	// The wall bit of each side, in a wall's rotation order: west, north, east, south.
	private static final int[] SIDE_WALLS = { 0x20000000, 0x800000, 0x2000000, 0x8000000 };
	int offsetX = -1;
	int offsetY = -1;
	int[][] flags;

	CollisionMap(int sizeX, int sizeY) {
		flags = new int[sizeX + 2][sizeY + 2];
		for (int x = 0; x < sizeX + 2; x++)
			for (int y = 0; y < sizeY + 2; y++)
				if (x == 0 || y == 0 || x == sizeX + 1 || y == sizeY + 1)
					flags[x][y] = -1;
	}

	// Gives every plane an empty map of the scene's size.
	static final void resetState(int dummy) {
		for (int plane = 0; plane < ClipData.collisionMaps.length; plane++)
			ClipData.collisionMaps[plane] = new CollisionMap(SceneBounds.sizeX, SceneExtent.sizeY);
	}

	// The side of tile (x, y) that a mover of the size at (srcX, srcY) stands beside, in rotation order, or -1.
	private static final int sideOf(int srcX, int srcY, int size, int x, int y) {
		boolean besideX = srcX <= x && x < srcX + size;
		boolean besideY = srcY <= y && y < srcY + size;
		if (besideY && srcX + size == x)
			return 0;
		if (besideX && srcY == y + 1)
			return 1;
		if (besideY && srcX == x + 1)
			return 2;
		if (besideX && srcY + size == y)
			return 3;
		return -1;
	}

	/**
	 * A wall of the type (0 straight, 1 and 3 corner posts, 2 L-shaped, 9 diagonal) with its rotation
	 * on (destX, destY): reached on its tile, from across the wall, or from a side no wall closes.
	 */
	final boolean reachedWall(int destY, int size, int rotation, int destX, byte dummy, int type, int srcY, int srcX) {
		if (srcX <= destX && destX < srcX + size && srcY <= destY && destY < srcY + size)
			return true;
		int side = sideOf(srcX, srcY, size, destX, destY);
		if (side == -1)
			return false;
		if (type == 0 || type == 2) {
			if (side == rotation || type == 2 && side == (rotation + 1 & 3))
				return true;
			if (type == 0 && side == (rotation + 2 & 3))
				return false;
		}
		return (flags[destX - offsetX][destY - offsetY] & SIDE_WALLS[side]) == 0;
	}

	/**
	 * A decoration of the type on (destX, destY): reached on its tile or from a side no wall closes;
	 * the diagonal ones (6, and 7 turned half round) only from the two sides of their corner.
	 */
	final boolean reachedDecoration(int rotation, int dummy, int destY, int size, int destX, int type, int srcX, int srcY) {
		if (srcX <= destX && destX < srcX + size && srcY <= destY && destY < srcY + size)
			return true;
		int side = sideOf(srcX, srcY, size, destX, destY);
		if (side == -1)
			return false;
		if (type == 6 || type == 7) {
			int corner = type == 7 ? rotation + 2 & 3 : rotation;
			if (side != corner && side != (corner + 1 & 3))
				return false;
		}
		return (flags[destX - offsetX][destY - offsetY] & SIDE_WALLS[side]) == 0;
	}

	// The area (destX, destY, destSizeX x destSizeY): reached standing on it or beside an open side.
	final boolean reachedArea(int destY, int size, byte dummy, int destSizeX, int srcX, int destX, int srcY, int destSizeY,
			int accessFlags) {
		if (srcX < destX + destSizeX && destX < srcX + size && srcY < destY + destSizeY && destY < srcY + size)
			return true;
		return reachedAreaEdge(size, srcX, destY, destSizeY, destSizeX, destX, size, accessFlags, dummy, srcY);
	}

	/**
	 * The mover (sizeX x sizeY at srcX, srcY) stands beside a side of the area that accessFlags leaves
	 * open (bits 1 north, 2 east, 4 south, 8 west closed), with no wall on its own tile toward it.
	 */
	final boolean reachedAreaEdge(int sizeX, int srcX, int destY, int destSizeY, int destSizeX, int destX, int sizeY,
			int accessFlags, byte dummy, int srcY) {
		boolean besideX = srcX < destX + destSizeX && destX < srcX + sizeX;
		boolean besideY = srcY < destY + destSizeY && destY < srcY + sizeY;
		int x = Math.max(srcX, destX) - offsetX;
		int y = Math.max(srcY, destY) - offsetY;
		if (besideY && srcX + sizeX == destX)
			return (accessFlags & 8) == 0 && (flags[destX - 1 - offsetX][y] & 0x2000000) == 0;
		if (besideY && srcX == destX + destSizeX)
			return (accessFlags & 2) == 0 && (flags[srcX - offsetX][y] & 0x20000000) == 0;
		if (besideX && srcY + sizeY == destY)
			return (accessFlags & 4) == 0 && (flags[x][destY - 1 - offsetY] & 0x800000) == 0;
		if (besideX && srcY == destY + destSizeY)
			return (accessFlags & 1) == 0 && (flags[x][srcY - offsetY] & 0x8000000) == 0;
		return false;
	}
}
