/**
 * Sets up the scene and draws minimap-style markers, and is also a small base class for grid
 * entities that holds tile offsets, tile sizes and an enabled flag. initSceneSize turns a
 * power-of-two shift into tile metrics, then allocates or clears the per-scene arrays stored in
 * static fields of other classes, so it has to run before code that reads those arrays. drawMarker
 * rotates a 2D offset by the current camera yaw and draws the sprite only if the offset falls
 * inside a circle sized from the click context. The other static helpers count their calls and
 * change shared static fields.
 */
abstract class GridEntity extends SceneEntity{


	// Draws the sprite rotated by the camera yaw around the origin when the offset lies within the context's radius.
	static final void drawMarker(int offsetY, int offsetX, int originX, int originY, PathUtils mask, ClickContext clickContext, DrawableSprite sprite, int check) {
		// The counter goes up on every call, even when the sprite is null or nothing is drawn.
		drawCallCount++;
		if (sprite != null) {
			int angle;
			// Projection mode 4 uses the raw camera angle, and every other mode adds yawOffset;
			// masking with 0x3fff wraps the result into 0..16383 before it indexes the sine and
			// cosine tables.
			if (ClientSettings.projection == 4)
				angle = (int) CameraAngles.cameraAngle & 0x3fff;
			else
				angle = ((int) CameraAngles.cameraAngle + CameraOffsets.yawOffset) & 0x3fff;
			if (check > 38) {
				// Example: a context 200 wide and 160 high gives max(100, 80) + 10 = 110, so
				// offset (60, 80) passes because 3600 + 6400 = 10000 <= 12100.
				int radius = Math.max(clickContext.width / 2, clickContext.height / 2) + 10;
				// Comparing squared lengths avoids a square root.
				if (radius * radius >= offsetX * offsetX + offsetY * offsetY) {
					int sinValue = SinTable.sine[angle];
					int cosValue = SinTable.cosine[angle];
					if (ClientSettings.projection != 4) {
						// Outside mode 4 both factors shrink as viewDistance grows; a viewDistance
						// of 256 halves them.
						sinValue = sinValue * 256 / (ViewSettings.viewDistance + 256);
						cosValue = cosValue * 256 / (ViewSettings.viewDistance + 256);
					}
					// Shifting by 14 treats sine and cosine as scaled by 16384. The y result is
					// negated, and half of sprite.getWidth() and sprite.getHeight() is subtracted.
					sprite.drawAt((offsetY * sinValue + offsetX * cosValue >> 14)
							+ clickContext.width / 2 + originX + -(sprite.getWidth() / 2),
							-(offsetY * cosValue - offsetX * sinValue >> 14) + clickContext.height / 2 + originY + -(sprite.getHeight() / 2),
							mask, originX, originY);
				}
			}
		}
	}

	static final int shiftRightByte(int value, byte threshold){
		if(threshold >= -72){
			lastValue = 124;
		}
		shiftCalls++;
		// Unsigned shift, so negative inputs come back positive: -1 gives 16777215 and 0x1234
		// gives 0x12.
		return value >>> 8;
	}
	
	public static void clearHeights(int check) {
		cachedInts = null;
		// A check of 37 or less recurses once with 38, which ends the recursion; cachedInts is
		// null in both cases.
		if(check<= 37){
			clearHeights(38);
		}
	}

	static final void initSceneSize(int tileShift, int planes, int sizeX, int sizeY, int viewRadius, boolean allocateHeights, boolean allocateLayers) {
		ColorLookup.tileShift = tileShift;
		// Example: tileShift 7 gives tileSize 128, halfTileSize 64, halfDiagonal (int) sqrt(8192)
		// = 90 and quarterTileSize 32.
		ModeRegistry.tileSize = 1 << ColorLookup.tileShift;
		TileMetrics.halfTileSize = ModeRegistry.tileSize >> 1;
		TileDiagonal.halfDiagonal = (int) Math.sqrt(TileMetrics.halfTileSize * TileMetrics.halfTileSize
				+ TileMetrics.halfTileSize * TileMetrics.halfTileSize);
		LoginResponse.quarterTileSize = ModeRegistry.tileSize >> 2;
		ZoomSettings.tileUnits = ModeRegistry.tileSize;
		SceneBounds.sizeX = sizeX;
		SceneExtent.sizeY = sizeY;
		FrameData.viewRadius = viewRadius;
		// Tiles are indexed [plane][x][y].
		SceneTiles.tiles = new SceneTile[planes][SceneBounds.sizeX][SceneExtent.sizeY];
		StaticSceneEntity.planeCameras = new Camera[planes];
		// When allocateHeights is false these five fields become null, so code that reads them
		// must cope with null.
		if (allocateHeights) {
			TerrainHeights.heights = new int[SceneBounds.sizeX][SceneExtent.sizeY];
			TerrainFlags.flags = new byte[SceneBounds.sizeX][SceneExtent.sizeY];
			Model.cachedShorts = new short[SceneBounds.sizeX][SceneExtent.sizeY];
			OverlayScene.tiles = new SceneTile[1][SceneBounds.sizeX][SceneExtent.sizeY];
			PathUtils.cameras = new Camera[1];
		} else {
			TerrainHeights.heights = null;
			TerrainFlags.flags = null;
			Model.cachedShorts = null;
			OverlayScene.tiles = null;
			PathUtils.cameras = null;
		}
		if (allocateLayers) {
			ModeDefaults.tileKeys = new long[planes][sizeX][sizeY];
			NpcDefinition.envelopes = new ToneEnvelope[65535];
			OccupancyFlags.flags = new boolean[65535];
			// pendingCount is reset to 0 in both branches.
			ObjectDefinition.pendingCount = 0;
		} else {
			ModeDefaults.tileKeys = null;
			NpcDefinition.envelopes = null;
			OccupancyFlags.flags = null;
			ObjectDefinition.pendingCount = 0;
		}
		NativeSystemInfo.reset(false);
		PrimaryCounters.holders = new CounterHolder[1000];
		CounterState.count = 0;
		PaletteHolder.holders = new CounterHolder[1000];
		SecondaryCounterState.count = 0;
		// colourCube is one entry larger than the tile grid in both x and y.
		PaletteGenerator.colourCube = new int[planes][SceneBounds.sizeX + 1][SceneExtent.sizeY + 1];
		DynamicObjects.objects = new SceneObject[5000];
		DynamicObjectCount.count = 0;
		// Each side of the visibility grid is 2 * viewRadius + 1 (a radius of 25 gives 51 by 51),
		// and the flags grid is one larger on each side (52 by 52).
		RegionLoader2.visibility = new boolean[FrameData.viewRadius + FrameData.viewRadius + 1][FrameData.viewRadius
				+ FrameData.viewRadius + 1];
		VisibilityMap.flags = new boolean[FrameData.viewRadius + FrameData.viewRadius + 2][FrameData.viewRadius
				+ FrameData.viewRadius + 2];
		SceneCache.cached = null;
	}


	GridEntity(int levelOffset, int widthTiles, int heightTiles, int value, boolean flag, boolean enabled){
		this.widthTiles = widthTiles;
		this.enabled = enabled;
		shortValue = (short)value;
		this.levelOffset = levelOffset;
		this.heightTiles = heightTiles;
	}
	
	static int shiftCalls;
	static int drawCallCount;
	int levelOffset, heightTiles, widthTiles;
	short shortValue;
	boolean enabled = false;
	static int lastValue = 0;
	static int[] cachedInts;

}
