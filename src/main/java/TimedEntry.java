/*
 * Defines the abstract getter contract for timed entries plus static client helpers that share
 * state through other classes' static fields. refreshMapState turns a login state into a stage
 * change, markIntersectingRects flags pooled rectangles that overlap a region as dirty, and
 * findPath runs a breadth-first search over a collision map. findPath reads and writes the
 * direction and distance grids in PathDirections and FadeMode and the tile queues in NodeList and
 * PathCamera. It enters only direction cells that hold 0, so those cells must be cleared before
 * each call.
 */
import java.awt.Rectangle;

abstract class TimedEntry extends GameObjectBase {
	abstract long getTimestamp(int check);

	abstract int getFlags(int check);

	abstract int getStep(byte check);

	static int searchCount;

	abstract int getLevel(byte check);

	abstract int getOffset(byte check);

	public TimedEntry() {
		/* empty */
	}

	static int updateCount;

	/**
	 * Login state 9 moves to stage 5, states 5, 6 and 12 move to stage 3, and any other state
	 * leaves the stage unchanged.
	 */
	static final void refreshMapState(byte dummy) {
		updateCount++;
		if (LoginScreen.loginState == 9)
			StageHandler.changeStage(-22149, 5);
		else if (LoginScreen.loginState == 5 || LoginScreen.loginState == 6)
			StageHandler.changeStage(-22149, 3);
		else if (LoginScreen.loginState == 12)
			StageHandler.changeStage(-22149, 3);
	}

	/**
	 * Returns the empty string when names are hidden or there is no active entry, before
	 * returnName is looked at; otherwise a false flag yields null, so callers can get either.
	 */
	static final String getDisplayName(boolean returnName) {
		queryCount++;
		if ((DisplaySettings.nameHidden) || (NPCUpdatePacket.activeEntry == null))
			return "";
		if (!returnName)
			return null;
		return NPCUpdatePacket.activeEntry.name;
	}

	static int drawCount;

	static final void markIntersectingRects(int y, int height, byte check, int width, int x) {
		// Any check below 32 also drops the shared outgoing opcode.
		if (check < 32)
			outgoingOpcode = null;
		for (int index = 0; index < RectIndex.count; index++) {
			Rectangle rectangle = RectPool.rects[index];
			// Overlap uses strict comparisons on half-open extents: a rectangle at x=10 with width
			// 5 covers 10 to 14, so a region starting at x=15 gives 15 > 15 false and is not
			// flagged.
			if (rectangle.width + rectangle.x > x && rectangle.x < x + width
					&& rectangle.height + rectangle.y > y && rectangle.y < y + height)
				DirtyFlags.dirty[index] = true;
		}
		// Flags are only ever set here, never cleared, and only the first RectIndex.count pool
		// entries are tested.
		drawCount++;
	}

	static int queryCount;

	/*
	 * Breadth-first search over a 128x128 grid centred on the start tile. The tile
	 * where the search stops is stored in EffectRenderer.resultX and
	 * ResultHolder.resultY.
	 */
	static final boolean findPath(int startX, int accessFlags, int startY, int targetType, int rotation, int destY,
			CollisionMap collisionMap, boolean resetOpcode, int targetSizeX, int destX, int targetSizeY, int size) {
		searchCount++;
		int currentX = startX;
		int currentY = startY;
		int centerX = 64;
		int centerY = 64;
		if (resetOpcode)
			outgoingOpcode = null;
		// These bases map world tiles onto the 128x128 local grids so that the start lands on
		// (64,64); for example, a start at x 3200 gives baseX 3136.
		int baseX = startX - centerX;
		int baseY = startY - centerY;
		// 99 marks the start as visited with a value that no move writes, and its distance is 0.
		PathDirections.directions[centerX][centerY] = 99;
		FadeMode.distances[centerX][centerY] = 0;
		int writeIndex = 0;
		NodeList.tileQueueX[writeIndex] = currentX;
		int readIndex = 0;
		PathCamera.tileQueueY[writeIndex++] = currentY;
		// These flags are indexed by position relative to the collision map's offsets, while the
		// direction and distance grids use local coordinates.
		int[][] clipFlags = collisionMap.flags;
		while (readIndex != writeIndex) {
			currentY = PathCamera.tileQueueY[readIndex];
			currentX = NodeList.tileQueueX[readIndex];
			int localX = currentX - baseX;
			int localY = currentY - baseY;
			// queue indices wrap around at 4096 entries
			readIndex = readIndex + 1 & 4095;
			int mapX = currentX - collisionMap.offsetX;
			int mapY = currentY - collisionMap.offsetY;
			// The goal test runs on each tile as it is dequeued, before its neighbours are
			// expanded, so the start tile itself can succeed. Type -4 needs the exact tile, -3 a
			// rectangle reach, -2 and -1 area tests, types 0 to 3 and 9 a wall test, and any other
			// type a decoration test.
			if (targetType == -4) {
				if (destX == currentX && destY == currentY) {
					EffectRenderer.resultX = currentX;
					ResultHolder.resultY = currentY;
					return true;
				}
			} else if (targetType == -3) {
				if (ReachCheck.reachedRectangle(size, destX, targetSizeY, currentY, destY, currentX, 110, targetSizeX,
						size)) {
					EffectRenderer.resultX = currentX;
					ResultHolder.resultY = currentY;
					return true;
				}
			} else if (targetType == -2) {
				if (collisionMap.reachedAreaEdge(size, currentX, destY, targetSizeY, targetSizeX, destX, size, accessFlags,
						(byte) -111, currentY)) {
					ResultHolder.resultY = currentY;
					EffectRenderer.resultX = currentX;
					return true;
				}
			} else if (targetType == -1) {
				if (collisionMap.reachedArea(destY, size, (byte) -42, targetSizeX, currentX, destX, currentY,
						targetSizeY, accessFlags)) {
					EffectRenderer.resultX = currentX;
					ResultHolder.resultY = currentY;
					return true;
				}
			} else {
				if (targetType != 0 && targetType != 1 && targetType != 2 && targetType != 3 && targetType != 9) {
					if (collisionMap.reachedDecoration(rotation, 107, destY, size, destX, targetType, currentX,
							currentY)) {
						EffectRenderer.resultX = currentX;
						ResultHolder.resultY = currentY;
						return true;
					}
				} else if (collisionMap.reachedWall(destY, size, rotation, destX, (byte) 12, targetType, currentY,
						currentX)) {
					EffectRenderer.resultX = currentX;
					ResultHolder.resultY = currentY;
					return true;
				}
			}
			// Every neighbour queued from this tile gets its distance plus one; because the queue
			// is first-in first-out, the first distance written to a cell is its smallest step
			// count.
			int nextDistance = FadeMode.distances[localX][localY] + 1;
			// A move west needs an unvisited cell and free clip flags at both ends of the western
			// edge. The loop checks only the middle tiles from 1 to size-2, because the ends are
			// tested in the condition. For size 1 the loop never runs and step stays 1, which
			// passes step >= 0.
			if (localX > 0 && PathDirections.directions[localX - 1][localY] == 0
					&& (clipFlags[mapX - 1][mapY] & 0x43a40000) == 0
					&& (clipFlags[mapX - 1][mapY + size - 1] & 0x4e240000) == 0) {
				int step;
				for (step = 1; step < size - 1; step++) {
					if ((clipFlags[mapX - 1][mapY + step] & 0x4fa40000) != 0)
						break;
				}
				if (step >= size - 1) {
					NodeList.tileQueueX[writeIndex] = currentX - 1;
					PathCamera.tileQueueY[writeIndex] = currentY;
					writeIndex = writeIndex + 1 & 4095;
					// Direction codes form a bit set: 2 for x-1, 8 for x+1, 1 for y-1 and 4 for
					// y+1. Diagonal moves combine them, so 3 = 2|1 marks a move to x-1, y-1.
					PathDirections.directions[localX - 1][localY] = 2;
					FadeMode.distances[localX - 1][localY] = nextDistance;
				}
			}
			// The bound 128 - size keeps the whole footprint inside the local grid after the step;
			// for size 2, localX can be at most 125, so the mover covers 126 and 127.
			if (localX < 128 - size && PathDirections.directions[localX + 1][localY] == 0
					&& (clipFlags[mapX + size][mapY] & 0x60e40000) == 0
					&& (clipFlags[mapX + size][mapY + size - 1] & 0x78240000) == 0) {
				int step;
				for (step = 1; step < size - 1; step++) {
					if ((clipFlags[mapX + size][mapY + step] & 0x78e40000) != 0)
						break;
				}
				if (step >= size - 1) {
					NodeList.tileQueueX[writeIndex] = currentX + 1;
					PathCamera.tileQueueY[writeIndex] = currentY;
					writeIndex = writeIndex + 1 & 4095;
					PathDirections.directions[localX + 1][localY] = 8;
					FadeMode.distances[localX + 1][localY] = nextDistance;
				}
			}
			if (localY > 0 && PathDirections.directions[localX][localY - 1] == 0
					&& (clipFlags[mapX][mapY - 1] & 0x43a40000) == 0
					&& (clipFlags[mapX + size - 1][mapY - 1] & 0x60e40000) == 0) {
				int step;
				for (step = 1; step < size - 1; step++) {
					if ((clipFlags[mapX + step][mapY - 1] & 0x63e40000) != 0)
						break;
				}
				if (step >= size - 1) {
					NodeList.tileQueueX[writeIndex] = currentX;
					PathCamera.tileQueueY[writeIndex] = currentY - 1;
					writeIndex = writeIndex + 1 & 4095;
					PathDirections.directions[localX][localY - 1] = 1;
					FadeMode.distances[localX][localY - 1] = nextDistance;
				}
			}
			if (localY < 128 - size && PathDirections.directions[localX][localY + 1] == 0
					&& (clipFlags[mapX][mapY + size] & 0x4e240000) == 0
					&& (clipFlags[mapX + size - 1][mapY + size] & 0x78240000) == 0) {
				int step;
				for (step = 1; step < size - 1; step++) {
					if ((clipFlags[mapX + step][mapY + size] & 0x7e240000) != 0)
						break;
				}
				if (step >= size - 1) {
					NodeList.tileQueueX[writeIndex] = currentX;
					PathCamera.tileQueueY[writeIndex] = currentY + 1;
					writeIndex = writeIndex + 1 & 4095;
					PathDirections.directions[localX][localY + 1] = 4;
					FadeMode.distances[localX][localY + 1] = nextDistance;
				}
			}
			// A diagonal move checks the corner tile in the condition, then for each step from 1
			// to size-1 checks both the side column and the side row, and passes only if step
			// reaches size; for size 1 only the corner is checked.
			if (localX > 0 && localY > 0 && PathDirections.directions[localX - 1][localY - 1] == 0
					&& (clipFlags[mapX - 1][mapY - 1] & 0x43a40000) == 0) {
				int step;
				for (step = 1; step < size; step++) {
					if (((clipFlags[mapX - 1][mapY + step - 1] & 0x4fa40000) != 0)
							|| ((clipFlags[mapX + step - 1][mapY - 1] & 0x63e40000) != 0))
						break;
				}
				if (step >= size) {
					NodeList.tileQueueX[writeIndex] = currentX - 1;
					PathCamera.tileQueueY[writeIndex] = currentY - 1;
					writeIndex = writeIndex + 1 & 4095;
					PathDirections.directions[localX - 1][localY - 1] = 3;
					FadeMode.distances[localX - 1][localY - 1] = nextDistance;
				}
			}
			if (localX < 128 - size && localY > 0 && PathDirections.directions[localX + 1][localY - 1] == 0
					&& (clipFlags[mapX + size][mapY - 1] & 0x60e40000) == 0) {
				int step;
				for (step = 1; step < size; step++) {
					if (((clipFlags[mapX + size][mapY + step - 1] & 0x78e40000) != 0)
							|| ((clipFlags[mapX + step][mapY - 1] & 0x63e40000) != 0))
						break;
				}
				if (step >= size) {
					NodeList.tileQueueX[writeIndex] = currentX + 1;
					PathCamera.tileQueueY[writeIndex] = currentY - 1;
					writeIndex = writeIndex + 1 & 4095;
					PathDirections.directions[localX + 1][localY - 1] = 9;
					FadeMode.distances[localX + 1][localY - 1] = nextDistance;
				}
			}
			if (localX > 0 && localY < 128 - size && PathDirections.directions[localX - 1][localY + 1] == 0
					&& (clipFlags[mapX - 1][mapY + size] & 0x4e240000) == 0) {
				int step;
				for (step = 1; step < size; step++) {
					if (((clipFlags[mapX - 1][mapY + step] & 0x4fa40000) != 0)
							|| ((clipFlags[mapX + step - 1][mapY + size] & 0x7e240000) != 0))
						break;
				}
				if (step >= size) {
					NodeList.tileQueueX[writeIndex] = currentX - 1;
					PathCamera.tileQueueY[writeIndex] = currentY + 1;
					writeIndex = writeIndex + 1 & 4095;
					PathDirections.directions[localX - 1][localY + 1] = 6;
					FadeMode.distances[localX - 1][localY + 1] = nextDistance;
				}
			}
			if (localX < 128 - size && localY < 128 - size
					&& PathDirections.directions[localX + 1][localY + 1] == 0
					&& (clipFlags[mapX + size][mapY + size] & 0x78240000) == 0) {
				int step;
				for (step = 1; step < size; step++) {
					if (((clipFlags[mapX + step][mapY + size] & 0x7e240000) != 0)
							|| ((clipFlags[mapX + size][mapY + step] & 0x78e40000) != 0))
						break;
				}
				if (step >= size) {
					NodeList.tileQueueX[writeIndex] = currentX + 1;
					PathCamera.tileQueueY[writeIndex] = currentY + 1;
					writeIndex = writeIndex + 1 & 4095;
					PathDirections.directions[localX + 1][localY + 1] = 12;
					FadeMode.distances[localX + 1][localY + 1] = nextDistance;
				}
			}
		}
		// When the queue drains with no match, the tile reported is the last one dequeued, which
		// has the largest step distance reached, and false is returned.
		EffectRenderer.resultX = currentX;
		ResultHolder.resultY = currentY;
		return false;
	}

	static OutgoingOpcode outgoingOpcode = new OutgoingOpcode(21, 3);
	static int frameCount;

	/**
	 * Only the exact value -15685 clears outgoingOpcode; any other value does nothing.
	 */
	public static void clearOpcode(int check) {
		if (check == -15685)
			outgoingOpcode = null;
	}
}
