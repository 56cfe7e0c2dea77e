/**
 * Holds static helpers that share class-wide counters and caches. advanceSelection steps the
 * shared SelectionState.current to the next entry of SelectionOptions.values. readBufferValue
 * reads a value from a byte buffer through ByteDecoder. findPathToTarget runs a breadth-first
 * search whose visit marks, step costs and tile queues live in static arrays owned by
 * PathDirections, FadeMode, NodeList and PathCamera. Its end tile is published through
 * EffectRenderer.resultX and ResultHolder.resultY rather than returned.
 */
abstract class PathUtils {
	static Camera[] cameras;
	static int advanceCount;
	static int pathSearchCount;
	static int[][][] pathCache;
	static int readCount;

	/**
	 * Drops the cached camera and path arrays so later code must rebuild them.
	 */
	public static void clearCaches(boolean includeFlags) {
		if (includeFlags) {
			pathCache = null;
		}
		cameras = null;
		pathCache = null;
	}

	public PathUtils() {
	}

	/**
	 * Looks up the current option's index and, unless it is already the last entry of
	 * SelectionOptions.values, replaces the current selection with the next one; at the last entry
	 * the selection stays put. The returned value is always 100.
	 */
	static final int advanceSelection(int check) {
		advanceCount++;
		int currentIndex = SelectionState.current.getIndex(check ^ 0x74bf);
		// With four options, index 3 fails 3 > 3 and the selection is left unchanged, so the step
		// after it cannot run past the array.
		if (-1 + SelectionOptions.values.length > currentIndex) {
			SelectionState.current = SelectionOptions.values[currentIndex - -1];
		}
		if (check != -3) {
			advanceSelection(49);
		}
		return 100;
	}

	/**
	 * Throws ArithmeticException unless check is at most -8 or at least 118, because otherwise (55
	 * - check) / 63 is zero; for example check 0 gives 55 / 63 = 0.
	 */
	static final int readBufferValue(byte[] buffer, byte check, int offset) {
		// Counts calls only; the counter is not read here.
		readCount++;
		int dummy = -112 % ((55 - check) / 63);
		return ByteDecoder.decode(0, buffer, offset, (byte) 100);
	}

	// Breadth-first search over a 128x128 grid centred on the start tile.
	static final boolean findPathToTarget(int accessFlags, CollisionMap collisionMap, int destSizeX, int variant, int rotation,
			int startY, int startX, int moveType, int destSizeY, int destX, int destY) {
		// Grid cells are used as unvisited only while PathDirections.directions holds 0, and
		// nothing here resets them, so the caller must clear that array before each search.
		pathSearchCount++;
		int currX = startX;
		int currY = startY;
		int centerX = 64;
		int centerY = 64;
		// Grid cell (64,64) is the start tile, so for example startX 3200 gives baseX 3136, and
		// world x 3201 maps to grid column 65.
		int baseX = startX + -centerX;
		int baseY = -centerY + startY;
		// The start is marked with 99 so no neighbour step can revisit it as if it were free.
		PathDirections.directions[centerX][centerY] = 99;
		FadeMode.distances[centerX][centerY] = 0;
		int queueHead = 0;
		NodeList.tileQueueX[queueHead] = currX;
		int queueTail = 0;
		PathCamera.tileQueueY[queueHead++] = currY;
		int[][] flags = collisionMap.flags;
		while (queueHead != queueTail) {
			currY = PathCamera.tileQueueY[queueTail];
			currX = NodeList.tileQueueX[queueTail];
			// Two sets of coordinates are kept: localX and localYIdx index the 128x128 search
			// grid, while mapX and localY index collisionMap.flags relative to its offset.
			int localY = currY + -collisionMap.offsetY;
			int localYIdx = -baseY + currY;
			// The queue is a 4096-entry ring: queueTail is the read slot and queueHead the write
			// slot, both wrapped with 0xfff.
			queueTail = 0xfff & 1 + queueTail;
			int mapX = currX - collisionMap.offsetX;
			int localX = currX - baseX;
			// moveType picks the arrival test: -4 needs the exact tile, -3 a rectangle check, -2
			// an area-edge check, -1 an area check, 0 to 3 and 9 a wall check, and any other value
			// a decoration check.
			if (moveType != -4) {
				if (moveType != -3) {
					if (moveType != -2) {
						if (moveType != -1) {
							if (moveType != 0 && moveType != 1 && moveType != 2 && moveType != 3 && moveType != 9) {
								if (collisionMap.reachedDecoration(rotation, variant ^ 0xfad, destY, 1, destX, moveType,
										currX, currY)) {
									EffectRenderer.resultX = currX;
									ResultHolder.resultY = currY;
									return true;
								}
							} else if (collisionMap.reachedWall(destY, 1, rotation, destX, (byte) 12, moveType, currY,
									currX)) {
								ResultHolder.resultY = currY;
								EffectRenderer.resultX = currX;
								return true;
							}
						} else if (collisionMap.reachedArea(destY, 1, (byte) -42, destSizeX, currX, destX, currY,
								destSizeY, accessFlags)) {
							ResultHolder.resultY = currY;
							EffectRenderer.resultX = currX;
							return true;
						}
					} else if (collisionMap.reachedAreaEdge(1, currX, destY, destSizeY, destSizeX, destX, 1, accessFlags,
							(byte) -101, currY)) {
						EffectRenderer.resultX = currX;
						ResultHolder.resultY = currY;
						return true;
					}
				} else if (ReachCheck.reachedRectangle(1, destX, destSizeY, currY, destY, currX, variant - 3968,
						destSizeX, 1)) {
					ResultHolder.resultY = currY;
					EffectRenderer.resultX = currX;
					return true;
				}
			} else if (currX == destX && currY == destY) {
				ResultHolder.resultY = currY;
				EffectRenderer.resultX = currX;
				return true;
			}
			// Each neighbour is one step further than the tile being expanded, so in breadth-first
			// order the first time a cell is set it gets its shortest step count.
			int nextCost = 1 + FadeMode.distances[localX][localYIdx];
			if (localX > 0 && PathDirections.directions[localX - 1][localYIdx] == 0
					&& (0x42240000 & flags[-1 + mapX][localY]) == 0) {
				NodeList.tileQueueX[queueHead] = currX - 1;
				PathCamera.tileQueueY[queueHead] = currY;
				queueHead = 1 + queueHead & 0xfff;
				// Each stored code records the step into the cell: 2 for x-1, 8 for x+1, 1 for
				// y-1, 4 for y+1, and diagonals add two of these, such as 3 for x-1 with y-1.
				PathDirections.directions[-1 + localX][localYIdx] = 2;
				FadeMode.distances[-1 + localX][localYIdx] = nextCost;
			}
			if (localX < 127 && PathDirections.directions[localX - -1][localYIdx] == 0
					&& (0x60240000 & flags[1 + mapX][localY]) == 0) {
				NodeList.tileQueueX[queueHead] = currX + 1;
				PathCamera.tileQueueY[queueHead] = currY;
				PathDirections.directions[1 + localX][localYIdx] = 8;
				queueHead = 1 + queueHead & 0xfff;
				FadeMode.distances[1 + localX][localYIdx] = nextCost;
			}
			if (localYIdx > 0 && PathDirections.directions[localX][localYIdx - 1] == 0
					&& (0x40a40000 & flags[mapX][-1 + localY]) == 0) {
				NodeList.tileQueueX[queueHead] = currX;
				PathCamera.tileQueueY[queueHead] = currY - 1;
				queueHead = 1 + queueHead & 0xfff;
				PathDirections.directions[localX][localYIdx - 1] = 1;
				FadeMode.distances[localX][localYIdx - 1] = nextCost;
			}
			if (localYIdx < 127 && PathDirections.directions[localX][localYIdx - -1] == 0
					&& (flags[mapX][1 + localY] & 0x48240000) == 0) {
				NodeList.tileQueueX[queueHead] = currX;
				PathCamera.tileQueueY[queueHead] = 1 + currY;
				queueHead = queueHead - -1 & 0xfff;
				PathDirections.directions[localX][1 + localYIdx] = 4;
				FadeMode.distances[localX][1 + localYIdx] = nextCost;
			}
			// A diagonal step is taken only if the target tile and both orthogonal tiles it passes
			// beside are free under their masks, so the path cannot cut a blocked corner.
			if (localX > 0 && localYIdx > 0 && PathDirections.directions[-1 + localX][-1 + localYIdx] == 0
					&& (0x43a40000 & flags[-1 + mapX][localY - 1]) == 0
					&& (0x42240000 & flags[-1 + mapX][localY]) == 0
					&& (0x40a40000 & flags[mapX][localY - 1]) == 0) {
				NodeList.tileQueueX[queueHead] = currX - 1;
				PathCamera.tileQueueY[queueHead] = -1 + currY;
				queueHead = 1 + queueHead & 0xfff;
				PathDirections.directions[-1 + localX][-1 + localYIdx] = 3;
				FadeMode.distances[localX - 1][localYIdx - 1] = nextCost;
			}
			if (localX < 127 && localYIdx > 0 && PathDirections.directions[1 + localX][-1 + localYIdx] == 0
					&& (0x60e40000 & flags[mapX - -1][localY - 1]) == 0
					&& (0x60240000 & flags[1 + mapX][localY]) == 0
					&& (0x40a40000 & flags[mapX][-1 + localY]) == 0) {
				NodeList.tileQueueX[queueHead] = 1 + currX;
				PathCamera.tileQueueY[queueHead] = currY - 1;
				PathDirections.directions[localX + 1][-1 + localYIdx] = 9;
				queueHead = 0xfff & 1 + queueHead;
				FadeMode.distances[localX + 1][localYIdx - 1] = nextCost;
			}
			if (localX > 0 && localYIdx < 127 && PathDirections.directions[-1 + localX][1 + localYIdx] == 0
					&& (flags[-1 + mapX][1 + localY] & 0x4e240000) == 0
					&& (0x42240000 & flags[mapX - 1][localY]) == 0
					&& (flags[mapX][localY - -1] & 0x48240000) == 0) {
				NodeList.tileQueueX[queueHead] = currX - 1;
				PathCamera.tileQueueY[queueHead] = 1 + currY;
				queueHead = 1 + queueHead & 0xfff;
				PathDirections.directions[-1 + localX][localYIdx - -1] = 6;
				FadeMode.distances[localX - 1][localYIdx + 1] = nextCost;
			}
			if (localX < 127 && localYIdx < 127 && PathDirections.directions[1 + localX][localYIdx - -1] == 0
					&& (0x78240000 & flags[mapX + 1][localY - -1]) == 0
					&& (0x60240000 & flags[mapX - -1][localY]) == 0
					&& (flags[mapX][1 + localY] & 0x48240000) == 0) {
				NodeList.tileQueueX[queueHead] = 1 + currX;
				PathCamera.tileQueueY[queueHead] = 1 + currY;
				queueHead = 1 + queueHead & 0xfff;
				PathDirections.directions[localX - -1][localYIdx - -1] = 12;
				FadeMode.distances[1 + localX][1 + localYIdx] = nextCost;
			}
		}
		// When the queue empties without reaching the target, the last dequeued tile is still
		// written to the result fields before returning false.
		ResultHolder.resultY = currY;
		EffectRenderer.resultX = currX;
		if (variant != 4095) {
			return false;
		}
		return false;
	}
}
