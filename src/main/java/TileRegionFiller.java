/**
 * Flood-fills connected tiles on the current plane from a start tile. For each tile it reaches, it
 * marks eligible tiles on the planes above and grows the height and x/y bounds stored at one index
 * of several shared arrays. Visited state lives in TileMarks as a per-pass flag byte. The work
 * queue is the pair of shared 4096-slot arrays in StreamPump and IncommingOpcode, which every call
 * reuses. cubicInterpolate is a fixed-point fade curve, changeWindowMode passes a window mode
 * change on to CanvasManager, and releaseTables clears the static tables.
 */
final class TileRegionFiller {
	static int invocationCount = 0;
	static int[] orderTable = new int[] { 8, 11, 4, 6, 9, 7, 10, 0 };
	static int[][] edgeTable = new int[][] { new int[] { 2, 4, 6, 0 }, new int[] { 0, 2, 3, 5, 6, 4 }, new int[] { 0, 1, 4, 5 },
			new int[] { 4, 6, 0, 2 }, new int[] { 2, 4, 0 }, new int[] { 0, 2, 4 }, new int[] { 6, 0, 1, 2, 4, 5 },
			new int[] { 0, 1, 2, 4, 6, 7 }, new int[] { 4, 7, 6, 0 }, new int[] { 0, 8, 6, 1, 9, 2, 9, 4 },
			new int[] { 2, 9, 4, 0, 8, 6 }, new int[] { 2, 11, 3, 7, 10, 10, 6, 6 }, new int[] { 2, 4, 6, 0 } };
	static int interpolateCount = 0;

	// Breadth-first fill over 4096-entry ring buffers: queueA holds x in the low 16 bits and
	// wall ids above it, queueY holds y in the low 16 bits and a further wall id above it.
	final static boolean fillTileRegion(SceneTile[][][] tiles, int boundsIndex, int x, byte check, boolean fillAll, int y) {
		floodCount++;
		// With fillAll the flag is always 1. Otherwise it is the low byte of the game cycle, so a
		// fill in a cycle with a different byte treats older marks as unvisited without clearing
		// the mark arrays.
		byte borderFlag = fillAll ? (byte) 1 : (byte) (255 & GameClock.cycle);
		// The fill starts only from a tile not yet marked in this pass that has bit 0x4 set.
		// Otherwise it returns false and leaves the bounds untouched.
		if (borderFlag == TileMarks.marks[PlaneState.plane][x][y]) {
			return false;
		} else if ((SceneFlags.tileFlags[PlaneState.plane][x][y] & 0x4) == 0) {
			return false;
		} else {
			int tail = 0;
			if (check >= -121)
				orderTable = null;
			// The seed carries no wall ids in its high bits. It is marked before the loop so that
			// no neighbour can queue it again.
			StreamPump.queueA[tail] = x;
			int head = 0;
			IncommingOpcode.queueY[tail++] = y;
			TileMarks.marks[PlaneState.plane][x][y] = borderFlag;
			while (head != tail) {
				int currentX = 65535 & StreamPump.queueA[head];
				int baseWall0 = 255 & StreamPump.queueA[head] >> 16;
				int baseWall1 = 255 & StreamPump.queueA[head] >> 24;
				int currentY = 65535 & IncommingOpcode.queueY[head];
				// Only bits 16 to 23 survive the mask and shift, so this equals (queueY >> 16) &
				// 255.
				int baseWall2 = (0xffe59a & IncommingOpcode.queueY[head]) >> 16;
				// Head and tail both wrap modulo 4096.
				head = 4095 & 1 + head;
				boolean stopsFill = false;
				// A tile without bit 0x4 is still processed for the planes above, but it is not
				// expanded to its neighbours further down.
				if ((SceneFlags.tileFlags[PlaneState.plane][currentX][currentY] & 0x4) == 0) {
					stopsFill = true;
				}
				boolean raised = false;
				// Each higher plane up to 3 is considered unless its tile has bit 0x8. A
				// considered plane is marked and sets raised unless one of the skips below
				// applies.
				outer: for (int plane = 1 + PlaneState.plane; plane <= 3; plane++) {
					if ((SceneFlags.tileFlags[plane][currentX][currentY] & 0x8) == 0) {
						SceneTile currentTile;
						InteractiveEntity decorObject;
						// Only for a stopping tile, a plane is skipped when its wall or wall
						// decoration has the object id that getOperandSize maps a queued wall id
						// to. The first queued id is always checked; the other two are checked
						// only when non-zero.
						if (stopsFill) {
							if (tiles[plane][currentX][currentY] != null) {
								if (tiles[plane][currentX][currentY].wall != null) {
									int nativeBaseWall0 = PendingSpawn.getOperandSize(baseWall0, -20868);
									if (tiles[plane][currentX][currentY].wall.objectId == nativeBaseWall0) {
										continue;
									}
									if (tiles[plane][currentX][currentY].wallDecor != null && nativeBaseWall0 == tiles[plane][currentX][currentY].wallDecor.objectId) {
										continue;
									}
									if (baseWall1 != 0) {
										int nativeBaseWall1 = PendingSpawn.getOperandSize(baseWall1, -20868);
										if (nativeBaseWall1 == tiles[plane][currentX][currentY].wall.objectId) {
											continue;
										}
										if (tiles[plane][currentX][currentY].wallDecor != null && nativeBaseWall1 == tiles[plane][currentX][currentY].wallDecor.objectId) {
											continue;
										}
									}
									if (baseWall2 != 0) {
										int nativeBaseWall2 = PendingSpawn.getOperandSize(baseWall2, -20868);
										if (tiles[plane][currentX][currentY].wall.objectId == nativeBaseWall2) {
											continue;
										}
										if (tiles[plane][currentX][currentY].wallDecor != null && tiles[plane][currentX][currentY].wallDecor.objectId == nativeBaseWall2) {
											continue;
										}
									}
								}
								currentTile = tiles[plane][currentX][currentY];
								if (currentTile.entityLink != null) {
									for (WindowHelper decorNode = currentTile.entityLink; decorNode != null; decorNode = decorNode.next) {
										decorObject = decorNode.entity;
										if (decorObject instanceof Interface6) {
											Interface6 model = (Interface6) decorObject;
											int objectKind = model.getObjectKind((byte) 37);
											int orientation = model.getOrientation(20377);
											if (objectKind == 21) {
												objectKind = 19;
											}
											// Entity signatures are compared with the raw queued
											// ids, not mapped ones. Kind 21 counts as 19, so
											// orientation 2 with kind 21 gives 128 | 19 = 147.
											int decorationSignature = orientation << 6 | objectKind;
											if (baseWall0 == decorationSignature) {
												continue outer;
											}
											if (baseWall1 != 0 && baseWall1 == decorationSignature) {
												continue outer;
											}
											if (baseWall2 != 0 && decorationSignature == baseWall2) {
												continue outer;
											}
										}
									}
								}
							}
						}
						currentTile = tiles[plane][currentX][currentY];
						if (currentTile != null && currentTile.entityLink != null) {
							for (WindowHelper decorNode = currentTile.entityLink; decorNode != null; decorNode = decorNode.next) {
								decorObject = decorNode.entity;
								// An entity spanning more than one tile marks its whole footprint
								// on this plane, not just the current tile.
								if (decorObject.maxTileX != decorObject.minTileX || decorObject.maxTileY != decorObject.minTileY) {
									for (int tileX = decorObject.minTileX; decorObject.maxTileX >= tileX; tileX++) {
										for (int tileY = decorObject.minTileY; tileY <= decorObject.maxTileY; tileY++) {
											TileMarks.marks[plane][tileX][tileY] = borderFlag;
										}
									}
								}
							}
						}
						TileMarks.marks[plane][currentX][currentY] = borderFlag;
						raised = true;
					}
				}
				if (raised) {
					// The height comes from the heightmap one plane above the current one, and the
					// upper bound keeps the largest value seen.
					int height = SceneGround.heightMaps[PlaneState.plane + 1].getCornerHeight(currentX, currentY);
					if (height > UpperBounds.values[boundsIndex]) {
						UpperBounds.values[boundsIndex] = height;
					}
					// Tile coordinates become world units by shifting left 9, so tile 10 gives
					// 5120.
					int worldX = currentX << 9;
					int worldY = currentY << 9;
					// A world x below the lower bound lowers it; otherwise it can only raise the
					// upper x bound in TextureLoader.offsets. Y works the same way with
					// DepthLowerBounds and DepthOffsets.
					if (worldX >= LowerBounds.values[boundsIndex]) {
						if (worldX > TextureLoader.offsets[boundsIndex]) {
							TextureLoader.offsets[boundsIndex] = worldX;
						}
					} else {
						LowerBounds.values[boundsIndex] = worldX;
					}
					if (worldY < DepthLowerBounds.values[boundsIndex]) {
						DepthLowerBounds.values[boundsIndex] = worldY;
					} else if (worldY > DepthOffsets.values[boundsIndex]) {
						DepthOffsets.values[boundsIndex] = worldY;
					}
				}
				// Neighbours are queued in this order: west, then the row above (north-west,
				// north, north-east), then east, then the row below (south-west, south,
				// south-east). Each is marked when queued, and each direction ORs its own wall ids
				// above the coordinate bits.
				if (!stopsFill) {
					if (currentX >= 1 && borderFlag != TileMarks.marks[PlaneState.plane][currentX - 1][currentY]) {
						StreamPump.queueA[tail] = IntMerge.bitOr(-754974720, IntMerge.bitOr(1179648, currentX - 1));
						IncommingOpcode.queueY[tail] = IntMerge.bitOr(1245184, currentY);
						tail = 4095 & 1 + tail;
						TileMarks.marks[PlaneState.plane][-1 + currentX][currentY] = borderFlag;
					}
					currentY++;
					// The row above is bounded by SceneExtent.sizeY, while x is bounded by
					// SceneBounds.sizeX.
					if (currentY < SceneExtent.sizeY) {
						// A diagonal is queued only when both the tile directly above or below the
						// current tile and the tile beside it lack bit 0x4.
						if (currentX - 1 >= 0 && TileMarks.marks[PlaneState.plane][currentX - 1][currentY] != borderFlag
								&& (SceneFlags.tileFlags[PlaneState.plane][currentX][currentY] & 0x4) == 0
								&& (SceneFlags.tileFlags[PlaneState.plane][-1 + currentX][currentY - 1] & 0x4) == 0) {
							StreamPump.queueA[tail] = IntMerge.bitOr(1375731712, IntMerge.bitOr(-1 + currentX, 1179648));
							IncommingOpcode.queueY[tail] = IntMerge.bitOr(currentY, 1245184);
							TileMarks.marks[PlaneState.plane][currentX - 1][currentY] = borderFlag;
							tail = 4095 & tail + 1;
						}
						if (TileMarks.marks[PlaneState.plane][currentX][currentY] != borderFlag) {
							StreamPump.queueA[tail] = IntMerge.bitOr(318767104, IntMerge.bitOr(5373952, currentX));
							IncommingOpcode.queueY[tail] = IntMerge.bitOr(currentY, 5439488);
							TileMarks.marks[PlaneState.plane][currentX][currentY] = borderFlag;
							tail = 4095 & tail + 1;
						}
						if (currentX + 1 < SceneBounds.sizeX && TileMarks.marks[PlaneState.plane][1 + currentX][currentY] != borderFlag
								&& (SceneFlags.tileFlags[PlaneState.plane][currentX][currentY] & 0x4) == 0 && (SceneFlags.tileFlags[PlaneState.plane][currentX + 1][currentY - 1] & 0x4) == 0) {
							StreamPump.queueA[tail] = IntMerge.bitOr(-1845493760, IntMerge.bitOr(5373952, currentX - -1));
							IncommingOpcode.queueY[tail] = IntMerge.bitOr(currentY, 5439488);
							tail = 4095 & 1 + tail;
							TileMarks.marks[PlaneState.plane][currentX + 1][currentY] = borderFlag;
						}
					}
					// currentY steps back to the current row for the east neighbour, then down one
					// more row for the south side.
					currentY--;
					if (SceneBounds.sizeX > 1 + currentX && borderFlag != TileMarks.marks[PlaneState.plane][1 + currentX][currentY]) {
						StreamPump.queueA[tail] = IntMerge.bitOr(1392508928, IntMerge.bitOr(currentX + 1, 9568256));
						IncommingOpcode.queueY[tail] = IntMerge.bitOr(9633792, currentY);
						TileMarks.marks[PlaneState.plane][1 + currentX][currentY] = borderFlag;
						tail = 1 + tail & 4095;
					}
					currentY--;
					if (currentY >= 0) {
						if (currentX - 1 >= 0 && TileMarks.marks[PlaneState.plane][-1 + currentX][currentY] != borderFlag
								&& (SceneFlags.tileFlags[PlaneState.plane][currentX][currentY] & 0x4) == 0 && (SceneFlags.tileFlags[PlaneState.plane][-1 + currentX][currentY + 1] & 0x4) == 0) {
							StreamPump.queueA[tail] = IntMerge.bitOr(IntMerge.bitOr(-1 + currentX, 13762560), 301989888);
							IncommingOpcode.queueY[tail] = IntMerge.bitOr(13828096, currentY);
							tail = 4095 & tail + 1;
							TileMarks.marks[PlaneState.plane][-1 + currentX][currentY] = borderFlag;
						}
						if (TileMarks.marks[PlaneState.plane][currentX][currentY] != borderFlag) {
							StreamPump.queueA[tail] = IntMerge.bitOr(-1828716544, IntMerge.bitOr(13762560, currentX));
							IncommingOpcode.queueY[tail] = IntMerge.bitOr(currentY, 13828096);
							tail = 4095 & 1 + tail;
							TileMarks.marks[PlaneState.plane][currentX][currentY] = borderFlag;
						}
						if (SceneBounds.sizeX > 1 + currentX && borderFlag != TileMarks.marks[PlaneState.plane][1 + currentX][currentY]
								&& (SceneFlags.tileFlags[PlaneState.plane][currentX][currentY] & 0x4) == 0 && (SceneFlags.tileFlags[PlaneState.plane][currentX + 1][currentY + 1] & 0x4) == 0) {
							StreamPump.queueA[tail] = IntMerge.bitOr(-771751936, IntMerge.bitOr(currentX - -1, 9568256));
							IncommingOpcode.queueY[tail] = IntMerge.bitOr(currentY, 9633792);
							TileMarks.marks[PlaneState.plane][1 + currentX][currentY] = borderFlag;
							tail = 4095 & 1 + tail;
						}
					}
				}
			}
			// The bounds are padded only when the upper bound no longer holds -1000000: height
			// rises by 10, and each side of the x and y ranges widens by 50.
			if (UpperBounds.values[boundsIndex] != -1000000) {
				UpperBounds.values[boundsIndex] = UpperBounds.values[boundsIndex] + 10;
				LowerBounds.values[boundsIndex] -= 50;
				TextureLoader.offsets[boundsIndex] += 50;
				DepthOffsets.values[boundsIndex] += 50;
				DepthLowerBounds.values[boundsIndex] -= 50;
			}
			// True is returned whenever the start tile qualified, even if no plane above was
			// raised.
			return true;
		}
	}

	public static void releaseTables(byte check) {
		// Both tables are set to null, so later reads of them see null.
		edgeTable = null;
		int unused = -108 / ((check + 41) / 36);
		orderTable = null;
	}

	// Fade curve 6t^5 - 15t^4 + 10t^3 in 12-bit fixed point.
	final static int cubicInterpolate(int check, int t) {
		// Worked values: t = 2048 (one half) gives t0 = 512 and t1 = 16384, for a result of 2048.
		// t = 4096 gives 4096 and t = 0 gives 0, so both ends map to themselves.
		interpolateCount++;
		int t0 = (((t * t) >> 12) * t) >> 12;
		int t1 = 40960 + (((-61440 + 6 * t) * t) >> 12);
		if (check != 1375731712) {
			cubicInterpolate(-39, -112);
		}
		return t1 * t0 >> 12;
	}

	final static void changeWindowMode(int height, int check, int width, int mode, boolean deferCanvas) {
		// With any check other than 3954 the call does nothing. Otherwise the clock tick is zeroed
		// and the current mode is read first, so CanvasManager receives both the old and the new
		// mode.
		if (check == 3954) {
			ClockTickHolder.clockTick = 0L;
			invocationCount++;
			int oldMode = ClientSettings.getWindowMode(-128);
			// deferCanvas is forced on for mode 3, for old mode 3, or while the toolkit is not ready;
			// otherwise the caller's value is kept.
			if (mode == 3 || oldMode == 3) {
				deferCanvas = true;
			}
			if (!ToolkitHolder.toolkit.isReady()) {
				deferCanvas = true;
			}
			CanvasManager.updateCanvasSize(oldMode, height, mode, width, deferCanvas, (byte) -26);
		}
	}

	/**
	 * Counts every fillTileRegion call, including ones that return false at once.
	 */
	static int floodCount = 0;
}
