/**
 * Builds the scene's ground and loc list from map files. The terrain file of one 64x64 region
 * holds its terrain, then optionally the region's environment; its location file the locs
 * (readLocations):
 * - terrain: for each plane, x and y, a mask byte; bit 0 adds a height byte (ground height is
 *   -8 times it), bit 1 an overlay (unsigned short id, byte shape << 2 | rotation), bit 2 an
 *   underlay (unsigned short id) and bit 3 a flags byte (bit 0 of it: the floor is blocked);
 * - environment: four unsigned shorts and an int, when bytes remain;
 * - lights, when bytes remain after it (readLights).
 * A dynamic (template) scene copies 8x8 chunks out of region files, turned by a rotation.
 */
final class MapRegion {
	// The builder of the scene that is loaded, which loc changes are applied to.
	static MapRegion current;
	int planes = 4;
	// Only chunks copied from plane 0 are rebuilt.
	boolean groundOnly;
	// A dynamic scene: the region environment does not replace the player's.
	boolean dynamic;
	int sizeX;
	int sizeY;
	int[][][] heights;
	short[][][] overlays;
	byte[][][] overlayShapes;
	short[][][] underlays;
	byte[][][] tileFlags;
	// The locs of the scene, one entry each: plane << 28 | x << 14 | y, id, type << 2 | rotation
	// and the tile slot it takes.
	int[] locPositions = new int[1024];
	int[] locIds = new int[1024];
	int[] locInfo = new int[1024];
	int[] locSlots = new int[1024];
	int locCount;

	MapRegion(int sizeX, int sizeY, boolean groundOnly, boolean hasCustom) {
		this.sizeX = sizeX;
		this.sizeY = sizeY;
		this.groundOnly = groundOnly;
		this.dynamic = hasCustom;
		heights = new int[planes][sizeX + 1][sizeY + 1];
		overlays = new short[planes][sizeX][sizeY];
		overlayShapes = new byte[planes][sizeX][sizeY];
		underlays = new short[planes][sizeX][sizeY];
		tileFlags = new byte[planes][sizeX][sizeY];
	}

	// The terrain of one region whose south-west tile is (offsetX, offsetY) in the scene.
	final void readTiles(StreamBuffer stream, int offsetY, int baseY, int unused, int offsetX, CollisionMap[] clip, int baseX) {
		for (int plane = 0; plane < 4; plane++)
			for (int x = 0; x < 64; x++)
				for (int y = 0; y < 64; y++)
					readTile(stream, plane, x + offsetX, y + offsetY, clip);
	}

	/**
	 * The terrain of the 8x8 chunk at (sourceX, sourceY) on sourcePlane of a region file, placed
	 * turned by rotation quarter turns with its south-west tile at (x, y) on plane.
	 */
	final void decodeTerrain(int x, int sourceX, StreamBuffer stream, int sourceY, int plane, int rotation, int unused,
			CollisionMap[] clip, int sourcePlane, int y) {
		int chunkX = sourceX & 0x38;
		int chunkY = sourceY & 0x38;
		for (int p = 0; p < 4; p++) {
			for (int tileX = 0; tileX < 64; tileX++) {
				for (int tileY = 0; tileY < 64; tileY++) {
					int localX = tileX - chunkX;
					int localY = tileY - chunkY;
					if (p == sourcePlane && localX >= 0 && localX < 8 && localY >= 0 && localY < 8)
						readTile(stream, plane, x + rotateX(localX, localY, rotation), y + rotateY(localX, localY, rotation), clip);
					else
						readTile(stream, -1, 0, 0, clip);
				}
			}
		}
	}

	/**
	 * Reads one tile's terrain and keeps it when (x, y) lies in the scene; plane -1 discards it. A
	 * blocked floor is marked in the plane's collision map.
	 */
	private final void readTile(StreamBuffer stream, int plane, int x, int y, CollisionMap[] clip) {
		boolean keep = plane >= 0 && x >= 0 && y >= 0 && x < sizeX && y < sizeY;
		int mask = stream.readUnsignedByte((byte) -79);
		if ((mask & 1) != 0) {
			int height = stream.readUnsignedByte((byte) -79);
			if (keep)
				heights[plane][x][y] = -height * 8;
		}
		if ((mask & 2) != 0) {
			int id = stream.readUnsignedShort((byte) -116);
			int shape = stream.readUnsignedByte((byte) -79);
			if (keep) {
				overlays[plane][x][y] = (short) id;
				overlayShapes[plane][x][y] = (byte) shape;
			}
		}
		if ((mask & 4) != 0) {
			int id = stream.readUnsignedShort((byte) -116);
			if (keep)
				underlays[plane][x][y] = (short) id;
		}
		if ((mask & 8) != 0) {
			int flags = stream.readUnsignedByte((byte) -79);
			if (keep) {
				tileFlags[plane][x][y] = (byte) flags;
				if ((flags & 1) != 0 && clip != null && clip[plane] != null)
					clip[plane].flags[x - clip[plane].offsetX][y - clip[plane].offsetY] |= 0x200000;
			}
		}
	}

	// The rest of a region's terrain file: its environment.
	final void decodeEnvironment(int offsetY, Canvas2 toolkit, StreamBuffer stream, int[] environment, int unused, int offsetX) {
		readEnvironment(stream, environment);
		readLights(stream, toolkit);
	}

	// The rest of a region's terrain file, read after a chunk of it: its environment.
	final void decodeChunkEnvironment(int sourceX, int plane, int[] environment, int y, Canvas2 toolkit, int x, boolean unused,
			StreamBuffer stream, int sourcePlane, int rotation, int sourceY) {
		readEnvironment(stream, environment);
	}

	// Fills environment (when given and still unfilled) from the bytes left after the terrain; else
	// passes them.
	private final void readEnvironment(StreamBuffer stream, int[] environment) {
		if (stream.position + 12 > stream.buffer.length)
			return;
		if (environment == null || environment[0] != -1) {
			stream.position += 12;
			return;
		}
		for (int i = 0; i < 4; i++)
			environment[i] = stream.readUnsignedShort((byte) -116);
		environment[4] = stream.readInt(-122);
	}

	/**
	 * The region's lights, when bytes remain after its environment: a count byte, then each light
	 * as ToneEnvelope reads it (its place in fine units from the region's south-west corner, as the
	 * light keeps it), a light of shape 31 followed by its flicker: offset, amplitude and speed
	 * (unsigned shorts) and waveform (a byte). They join the scene's lights.
	 */
	private final void readLights(StreamBuffer stream, Canvas2 toolkit) {
		if (stream.position >= stream.buffer.length)
			return;
		// The light's colour is looked up in the HSL table.
		ViewportState.buildPalettes(false, 45, true);
		for (int count = stream.readUnsignedByte((byte) -79); count > 0; count--) {
			ToneEnvelope light = new ToneEnvelope(toolkit, stream, 0);
			if (light.shapeType == 31)
				light.setParameters(stream.readUnsignedShort((byte) -116), 512, stream.readUnsignedShort((byte) -116),
						stream.readUnsignedShort((byte) -116), stream.readUnsignedByte((byte) -79));
			NpcDefinition.envelopes[ObjectDefinition.pendingCount++] = light;
		}
	}

	// The locs of one region's location file, whose south-west tile is (offsetX, offsetY).
	final void loadRegion(CollisionMap[] clip, int offsetY, Canvas2 toolkit, byte unused, int offsetX, byte[] data) {
		readLocations(data, -1, 0, 0, 0, offsetX, offsetY, 0);
	}

	// The locs of the 8x8 chunk at (sourceX, sourceY) on sourcePlane of a location file, placed as
	// decodeTerrain places the ground; each loc also turns by the chunk's rotation.
	final void loadChunk(int rotation, int sourcePlane, int y, int sourceY, int sourceX, int x, int plane, byte[] data, int unused,
			Canvas2 toolkit, CollisionMap[] clip) {
		readLocations(data, sourcePlane, sourceX, sourceY, plane, x, y, rotation);
	}

	/**
	 * A location file: groups of one id (large smart, the increase over the previous id, 0 ends the
	 * file) then positions (smart, one more than the increase over the previous position of the
	 * group, 0 ends the group; plane << 12 | y << 6 | x), each with a byte type << 2 | rotation, as
	 * MapRegionValidator.checkTilesClear reads them. With sourcePlane -1 the whole region is placed
	 * from (x, y); else only the chunk at (sourceX, sourceY) of sourcePlane, turned, on plane.
	 */
	private final void readLocations(byte[] data, int sourcePlane, int sourceX, int sourceY, int plane, int x, int y, int rotation) {
		StreamBuffer stream = new StreamBuffer(data);
		for (int id = -1;;) {
			int idStep = stream.readLargeSmart(0);
			if (idStep == 0)
				break;
			id += idStep;
			for (int position = 0;;) {
				int positionStep = stream.readSmart(0);
				if (positionStep == 0)
					break;
				position += positionStep - 1;
				int info = stream.readUnsignedByte((byte) -79);
				int localX = position & 0x3f;
				int localY = position >> 6 & 0x3f;
				int tilePlane = position >> 12 & 3;
				if (sourcePlane == -1) {
					localX += x;
					localY += y;
				} else {
					localX -= sourceX;
					localY -= sourceY;
					if (tilePlane != sourcePlane || localX < 0 || localX >= 8 || localY < 0 || localY >= 8)
						continue;
					ObjectType type = ChatManager.objectTypes == null ? null : ChatManager.objectTypes.getDefinition(id, (byte) 0);
					int sizeX = type == null ? 1 : type.sizeX;
					int sizeY = type == null ? 1 : type.sizeY;
					int turnedX = x + RenderHelper.getRotatedValue(rotation, sizeX, 1, sizeY, localX, info & 3, localY);
					localY = y + rotatedY(rotation, sizeX, sizeY, localX, info & 3, localY);
					localX = turnedX;
					tilePlane = plane;
					info = info & ~3 | (info + rotation & 3);
				}
				if (localX >= 0 && localY >= 0 && localX < sizeX && localY < sizeY)
					addLoc(tilePlane, localX, localY, id, info);
			}
		}
	}

	// A region without a map file: flat ground with no overlay, underlay or flags.
	final void fillBlank(int y, int unused, int x, int width, int height) {
		for (int plane = 0; plane < planes; plane++) {
			for (int tileX = Math.max(x, 0); tileX < x + width && tileX < sizeX; tileX++) {
				for (int tileY = Math.max(y, 0); tileY < y + height && tileY < sizeY; tileY++) {
					heights[plane][tileX][tileY] = 0;
					overlays[plane][tileX][tileY] = 0;
					underlays[plane][tileX][tileY] = 0;
					tileFlags[plane][tileX][tileY] = 0;
				}
			}
		}
	}

	// Type 0 to 3 are walls (slot 0), 4 to 8 wall decorations (slot 1), 22 ground decorations
	// (slot 3), the rest interactive (slot 2).
	private final void addLoc(int plane, int x, int y, int id, int info) {
		int type = info >> 2;
		int slot = type <= 3 ? 0 : type <= 8 ? 1 : type == 22 ? 3 : 2;
		setLoc(plane, x, y, slot, id, type, info & 3);
	}

	/**
	 * Puts the loc in the tile slot, replacing what was there; id -1 only clears the slot. The loc's
	 * scene entity goes in its tile (scenery in every tile it covers) and its collision flags into
	 * the plane's collision map; those of the loc it replaces go.
	 */
	final void setLoc(int plane, int x, int y, int slot, int id, int type, int rotation) {
		int position = plane << 28 | x << 14 | y;
		SceneTile tile = SceneTiles.tiles == null ? null : SceneTiles.tiles[plane][x][y];
		if (tile != null) {
			if (slot == 0)
				tile.wall = null;
			else if (slot == 1)
				tile.wallDecor = null;
			else if (slot == 3)
				tile.groundEntity = null;
			for (WindowHelper link = tile.entityLink; slot == 2 && link != null; link = link.next) {
				if (link.entity instanceof SceneryLoc && link.entity.minTileX == x && link.entity.minTileY == y) {
					MenuHelper.removeEntityFromTiles(link.entity);
					break;
				}
			}
		}
		for (int i = 0; i < locCount; i++) {
			if (locPositions[i] == position && locSlots[i] == slot) {
				markClip(plane, x, y, locIds[i], locInfo[i] >> 2, locInfo[i] & 3, false);
				locCount--;
				locPositions[i] = locPositions[locCount];
				locIds[i] = locIds[locCount];
				locInfo[i] = locInfo[locCount];
				locSlots[i] = locSlots[locCount];
				break;
			}
		}
		if (id == -1)
			return;
		if (locCount == locIds.length) {
			locPositions = java.util.Arrays.copyOf(locPositions, locCount * 2);
			locIds = java.util.Arrays.copyOf(locIds, locCount * 2);
			locInfo = java.util.Arrays.copyOf(locInfo, locCount * 2);
			locSlots = java.util.Arrays.copyOf(locSlots, locCount * 2);
		}
		locPositions[locCount] = position;
		locIds[locCount] = id;
		locInfo[locCount] = type << 2 | rotation & 3;
		locSlots[locCount++] = slot;
		markClip(plane, x, y, id, type, rotation, true);
		if (SceneTiles.tiles == null)
			return;
		// The tiles the loc covers, cut at the scene's edge; scenery turned by 1 or 3 swaps its size.
		int maxX = x;
		int maxY = y;
		if (slot == 2) {
			ObjectType definition = SceneryLoc.definition(id);
			maxX = Math.min(x + ((rotation & 1) == 0 ? definition.sizeX : definition.sizeY), sizeX) - 1;
			maxY = Math.min(y + ((rotation & 1) == 0 ? definition.sizeY : definition.sizeX), sizeY) - 1;
		}
		int[][] ground = heights[plane];
		int height = (ground[x][y] + ground[maxX + 1][y] + ground[x][maxY + 1] + ground[maxX + 1][maxY + 1]) / 4;
		int posX = (x + maxX + 1) * 256;
		int posZ = (y + maxY + 1) * 256;
		if (slot == 0)
			tile(plane, x, y).wall = new WallLoc(id, type, rotation, plane, x, y, posX, height, posZ);
		else if (slot == 1)
			tile(plane, x, y).wallDecor = new WallDecorationLoc(id, type, rotation, plane, x, y, posX, height, posZ);
		else if (slot == 3)
			tile(plane, x, y).groundEntity = new GroundDecorationLoc(id, type, rotation, plane, x, y, posX, height, posZ);
		else
			SceneryPlacement.addScenery(new SceneryLoc(id, type, rotation, plane, x, maxX, y, maxY, posX, height, posZ), false);
	}

	private static SceneTile tile(int plane, int x, int y) {
		if (SceneTiles.tiles[plane][x][y] == null)
			SceneTiles.tiles[plane][x][y] = new SceneTile(plane, x, y);
		return SceneTiles.tiles[plane][x][y];
	}

	// The wall bits of the sides west, north, east and south, then of the corners north-west,
	// north-east, south-east and south-west, and the step to the tile beyond each.
	private static final int[] WALLS = { 0x20000000, 0x800000, 0x2000000, 0x8000000, 0x400000, 0x1000000, 0x4000000, 0x10000000 };
	private static final int[] STEP_X = { -1, 0, 1, 0, -1, 1, 1, -1 };
	private static final int[] STEP_Y = { 0, 1, 0, -1, 1, 1, -1, -1 };

	/**
	 * Sets (or clears) the collision flags of loc id on (x, y) as the path finders read them: a wall
	 * whose clip type is not 0 closes the side its rotation gives (0 west, 1 north, 2 east, 3 south;
	 * shape 2 also the next side clockwise; shapes 1 and 3 the corner, 0 north-west clockwise), each
	 * also on the tile beyond; scenery (shape 9 and up) whose clip type is not 0 takes its tiles; a
	 * ground decoration of interaction type 1 blocks its tile.
	 */
	private static void markClip(int plane, int x, int y, int id, int type, int rotation, boolean set) {
		ObjectType definition = SceneryLoc.definition(id);
		CollisionMap map = ClipData.collisionMaps[plane];
		if (type == 22) {
			if (definition.interactionType == 1)
				mark(map, x, y, 0x40000, set);
		} else if (definition.clipType != 0 && type <= 3) {
			markWall(map, x, y, type == 1 || type == 3 ? rotation + 4 : rotation, set);
			if (type == 2)
				markWall(map, x, y, rotation + 1 & 3, set);
		} else if (definition.clipType != 0 && type >= 9) {
			int sizeX = (rotation & 1) == 0 ? definition.sizeX : definition.sizeY;
			int sizeY = (rotation & 1) == 0 ? definition.sizeY : definition.sizeX;
			for (int tileX = x; tileX < x + sizeX; tileX++)
				for (int tileY = y; tileY < y + sizeY; tileY++)
					mark(map, tileX, tileY, 0x40000000, set);
		}
	}

	// The wall on side (0-3) or corner (4-7) of (x, y), and the opposite one on the tile beyond.
	private static void markWall(CollisionMap map, int x, int y, int side, boolean set) {
		mark(map, x, y, WALLS[side], set);
		mark(map, x + STEP_X[side], y + STEP_Y[side], WALLS[side & 4 | side + 2 & 3], set);
	}

	// Tiles outside the scene (and the map's full border) are left as they are.
	private static void mark(CollisionMap map, int x, int y, int bits, boolean set) {
		x -= map.offsetX;
		y -= map.offsetY;
		if (x > 0 && y > 0 && x < map.flags.length - 1 && y < map.flags[x].length - 1)
			map.flags[x][y] = set ? map.flags[x][y] | bits : map.flags[x][y] & ~bits;
	}

	// Chunk-local (x, y) turned by rotation quarter turns within the 8x8 chunk, the way
	// RenderHelper.getRotatedValue turns a loc of size 1.
	private static int rotateX(int x, int y, int rotation) {
		rotation &= 3;
		return rotation == 0 ? x : rotation == 1 ? 7 - y : rotation == 2 ? 7 - x : y;
	}

	private static int rotateY(int x, int y, int rotation) {
		rotation &= 3;
		return rotation == 0 ? y : rotation == 1 ? x : rotation == 2 ? 7 - y : 7 - x;
	}

	// The y of a sizeX by sizeY loc at (x, y) of a chunk turned by rotation; the twin of
	// RenderHelper.getRotatedValue, which gives its x. An odd locRotation swaps the sizes.
	private static int rotatedY(int rotation, int sizeX, int sizeY, int x, int locRotation, int y) {
		if ((locRotation & 1) == 1) {
			int swap = sizeX;
			sizeX = sizeY;
			sizeY = swap;
		}
		rotation &= 3;
		return rotation == 0 ? y : rotation == 1 ? x : rotation == 2 ? 7 - y - (sizeY - 1) : 7 - x - (sizeX - 1);
	}
}
