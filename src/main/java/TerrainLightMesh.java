/*
 * Builds a vertex-lit triangle mesh over the terrain tiles near a point light. The constructor
 * first derives an inclusive tile rectangle from the light's position and range. It then fills a
 * grid of corner normals and counts triangle vertices so the streams can be sized. Next it walks
 * the tiles again, calling emitVertex, which shares edge vertices through vertexCache and calls
 * emitIndex. Finally it uploads both streams and drops the scratch state. drawShadowOverlay later
 * draws the stored mesh once when a boolean map marks a tile in range. fillCircle and decodeTable
 * are standalone static helpers.
 */
import java.util.Hashtable;

/**
 * Terrain patch lit by a point light, built as an indexed triangle mesh
 * with one shaded colour per vertex.
 */
final class TerrainLightMesh extends GameObjectBase
{
	/**
	 * Normal grids indexed [sx][sy] relative to minTileX/minTileY, one larger than the tile region
	 * in each direction; they live only inside the constructor, and entries for tiles on the
	 * terrain's outer border stay 0.
	 */
	private float[][] normalX;
	private float[][] normalZ;
	private float[][] normalY;
	private StreamBuffer indexStream;
	private NativeStreamBuffer vertexStream;
	/**
	 * Counts indices written by emitIndex, reused ones included, and is later the element count
	 * passed to drawIndexed.
	 */
	private int vertexCount;
	private ToneSampler light;
	private GlGround terrain;
	/**
	 * The four tile bounds are inclusive and may lie outside the terrain; tiles outside are
	 * skipped while building.
	 */
	private int maxTileX;
	private int minTileY;
	private int maxTileY;
	private int minTileX;
	private GlToolkit renderer;
	private VertexBuffer vertexBuffer;
	private IndexBuffer indexBuffer;
	/**
	 * Maps a packed world position to an IntValueNode holding its vertex index, so edge vertices
	 * shared by neighbouring tiles are written once.
	 */
	private NodeHashTable vertexCache;
	private VertexAttribute positionAttribute;
	private VertexAttribute colorAttribute;
	private int nextEntryId;
	static SceneTile[][][] sharedTiles;
	static Hashtable sharedTable = new Hashtable();
	static CacheEntry sharedCache;
	static int drawCount;
	static int writeCount;
	static int applyCount;
	static int loadCount;
	static int decodeCount;
	static int buildCount;
	/**
	 * Adds one mesh vertex. localZ and localX are the local Z and X offsets (0..tileSize) inside tile
	 * (tileX, tileY). cx and cz select the tile's corner in the normal grid.
	 */
	private final void emitVertex(int localZ, int tileX, int localX, byte check, int cx, int tileY, int cz) {
		// World coordinates add the tile origin to the local offset; with tileShift 7, tileX 3 and
		// localX 64 give worldX 3*128+64=448.
		buildCount++;
		long vertexKey = -1L;
		int worldX = (tileX << terrain.tileShift) + localX;
		int worldZ = localZ + (tileY << terrain.tileShift);
		int heightSample = terrain.getHeight(worldX, worldZ);
		// vertices on tile edges are shared, keyed by their packed world position
		if ((localX & 127) == 0 || (localZ & 127) == 0) {
			// Only the low 16 bits of each coordinate take part: worldZ 2 and worldX 5 give key
			// 0x00020005.
			vertexKey = (long) worldZ << 16 & 0xffff0000L | worldX & 0xffffL;
			GameObjectBase lookup = vertexCache.get(32, vertexKey);
			if (lookup != null) {
				// A cached vertex only gets its index appended, so no new vertex bytes are
				// written.
				emitIndex((short) ((IntValueNode) lookup).value, 0);
				return;
			}
		}
		// The index is reserved and cached before any vertex data is written.
		short newIndex = (short) nextEntryId++;
		if (vertexKey != -1L) {
			vertexCache.put(vertexKey, -89, new IntValueNode(newIndex));
		}
		float uX;
		float uY;
		float uZ;
		// At the four corners the stored normal is used directly: local X picks the first grid
		// index (cx or cx+1) and local Z the second (cz or cz+1).
		if (localX == 0 && localZ == 0) {
			uY = normalY[cx][cz];
			uX = normalX[cx][cz];
			uZ = normalZ[cx][cz];
		}
		else if (terrain.tileSize == localX && localZ == 0) {
			uZ = normalZ[1 + cx][cz];
			uX = normalX[cx - -1][cz];
			uY = normalY[cx - -1][cz];
		}
		else if (localX == terrain.tileSize && localZ == terrain.tileSize) {
			uZ = normalZ[1 + cx][1 + cz];
			uY = normalY[cx - -1][1 + cz];
			uX = normalX[cx + 1][cz + 1];
		}
		else if (localX == 0 && terrain.tileSize == localZ) {
			uZ = normalZ[cx][cz + 1];
			uX = normalX[cx][1 + cz];
			uY = normalY[cx][1 + cz];
		}
		else {
			// bilinear interpolation of the four corner normals
			float fShiftX = (float) localZ / terrain.tileSize;
			// Interior points lerp along cz by localZ/size (fShiftX), then between columns cx and
			// cx+1 by localX/size (fShiftZ); localX 32, localZ 96, size 128 gives 0.75 then 0.25.
			float fShiftZ = (float) localX / terrain.tileSize;
			float p00X = normalX[cx][cz];
			float p00Y = normalY[cx][cz];
			float p00Z = normalZ[cx][cz];
			float p10X = normalX[1 + cx][cz];
			float p10Y = normalY[cx - -1][cz];
			float p10Z = normalZ[1 + cx][cz];
			float interpZ0 = p00Z + fShiftX * (-p00Z + normalZ[cx][1 + cz]);
			float interpY0 = p10Y + fShiftX * (-p10Y + normalY[cx + 1][1 + cz]);
			float interpY1 = p00Y + fShiftX * (-p00Y + normalY[cx][1 + cz]);
			float interpX0 = p00X + fShiftX * (-p00X + normalX[cx][cz - -1]);
			float interpX1 = p10X + fShiftX * (-p10X + normalX[1 + cx][cz + 1]);
			uX = interpX0 + fShiftZ * (interpX1 - interpX0);
			uY = interpY1 + fShiftZ * (interpY0 - interpY1);
			uZ = interpZ0 + fShiftZ * (-interpZ0 + (p10Z + (-p10Z + normalZ[cx + 1][cz - -1]) * fShiftX));
		}
		// Direction from the vertex to the light, normalised by its length.
		float dx = -worldX + light.getX(0);
		float dy = -heightSample + light.getY((byte) -63);
		float dz = -worldZ + light.getZ((byte) -114);
		float distance = (float) Math.sqrt(dy * dy + dx * dx + dz * dz);
		float invDistance = 1.0F / distance;
		dx *= invDistance;
		dz *= invDistance;
		dy *= invDistance;
		// Attenuation is 1-(d/range)^2 floored at 0, and shade is attenuation times the clamped
		// cosine, doubled and capped at 1: d at half the range and a cosine of 0.5 give
		// 0.75*0.5*2=0.75.
		float normalizedDistance = distance / light.getRange(true);
		float attenuation = 1.0F - normalizedDistance * normalizedDistance;
		if (attenuation < 0.0F) {
			attenuation = 0.0F;
		}
		float dotProduct = uZ * dz + (dx * uX + uY * dy);
		if (dotProduct < 0.0F) {
			dotProduct = 0.0F;
		}
		float shade = attenuation * dotProduct * 2.0F;
		if (shade > 1.0F) {
			shade = 1.0F;
		}
		int lightColor = light.getShadowColor(14463);
		// Every caller passes a check above 36, so each new vertex is written; a lower value would
		// leave its reserved index without data.
		if (check > 36) {
			int r = (int) ((0xFF & lightColor >> 16) * shade);
			if (r > 255) {
				r = 255;
			}
			int g = (int) (shade * (0xFF & lightColor >> 8));
			if (g > 255) {
				g = 255;
			}
			int b = (int) (shade * (lightColor & 0xFF));
			if (b > 255) {
				b = 255;
			}
			// Each vertex takes 16 bytes in renderer byte order: three floats (x, height, z) at
			// offset 0, then R, G, B and alpha 255 at offset 12, matching the attributes built in
			// the constructor.
			if (!renderer.bigEndian) {
				vertexStream.writeFloatLe(-26561, worldX);
				vertexStream.writeFloatLe(-26561, heightSample);
				vertexStream.writeFloatLe(-26561, worldZ);
			}
			else {
				vertexStream.writeFloatBe(worldX, -11186);
				vertexStream.writeFloatBe(heightSample, -11186);
				vertexStream.writeFloatBe(worldZ, -11186);
			}
			vertexStream.writeByte((byte) -82, r);
			vertexStream.writeByte((byte) -82, g);
			vertexStream.writeByte((byte) -82, b);
			vertexStream.writeByte((byte) -82, 255);
			emitIndex(newIndex, 0);
		}
	}
	// midpoint circle fill, one span per scan row
	static final void fillCircle(int color, int centerX, int radius, int check, int centerY) {
		// The centerY±radius rows must exist in GameApplet.pixelRows. A check above -53 adds one
		// fill with fixed arguments, and that call passes -88, so it does not recurse again.
		drawCount++;
		int x = 0;
		int y = radius;
		int delta = -radius;
		int diff = -1;
		if (check > -53) {
			fillCircle(-28, 50, -89, -88, 97);
		}
		ScanlineRenderer.fillSpan(centerX - -radius, centerX + -radius, false, color, GameApplet.pixelRows[centerY]);
		// Each step advances x; when delta turns non-negative, y shrinks and rows centerY±y get
		// half-width x. Rows centerY±x always get half-width y. Radius 2 fills the centre row and
		// rows ±1 with half-width 2, and rows ±2 with half-width 1.
		while (y > x) {
			diff += 2;
			x++;
			delta += diff;
			if (delta >= 0) {
				int[] rowDown;
				int[] rowUp;
				int left;
				int right;
				y--;
				delta -= y << 1;
				rowUp = GameApplet.pixelRows[y + centerY];
				rowDown = GameApplet.pixelRows[-y + centerY];
				right = centerX + x;
				left = centerX - x;
				ScanlineRenderer.fillSpan(right, left, false, color, rowUp);
				ScanlineRenderer.fillSpan(right, left, false, color, rowDown);
			}
			int[] lowerRow;
			int[] upperRow;
			int spanRight = centerX + y;
			int spanLeft = centerX - y;
			upperRow = GameApplet.pixelRows[x + centerY];
			lowerRow = GameApplet.pixelRows[centerY - x];
			ScanlineRenderer.fillSpan(spanRight, spanLeft, false, color, upperRow);
			ScanlineRenderer.fillSpan(spanRight, spanLeft, false, color, lowerRow);
		}
	}
	static final CompiledScript decodeTable(byte[] data, boolean skip) {
		decodeCount++;
		CompiledScript compiled = new CompiledScript();
		StreamBuffer buffer = new StreamBuffer(data);
		buffer.position = buffer.buffer.length - 2;
		// The trailing unsigned short L is read after position is taken as length-2, so codeEnd
		// becomes length-L-4-10. For a 100-byte array with L 9 that is 77, where a 4-byte
		// instruction count, four ushort counts and a table count byte begin.
		int codeEnd = buffer.position - buffer.readUnsignedShort((byte) -126) - 2;
		codeEnd -= 10;
		buffer.position = codeEnd;
		int instructionCount = buffer.readInt(-122);
		compiled.intLocalCount = buffer.readUnsignedShort((byte) -124);
		compiled.stringLocalCount = buffer.readUnsignedShort((byte) -125);
		compiled.intArgCount = buffer.readUnsignedShort((byte) -118);
		compiled.stringArgCount = buffer.readUnsignedShort((byte) -120);
		int tableCount = buffer.readUnsignedByte((byte) -114);
		// With skip set only the header is consumed and null is returned before any table or
		// instruction is read.
		if (skip) {
			return null;
		}
		if (tableCount > 0) {
			compiled.tables = new NodeHashTable[tableCount];
			int tableIndex = 0;
			while (tableIndex < tableCount) {
				int entryCount = buffer.readUnsignedShort((byte) -121);
				// Each table holds entryCount pairs of int key and int value, sized through
				// hashCapacity.
				NodeHashTable table = new NodeHashTable(NumberUtil.hashCapacity((byte) -125, entryCount));
				compiled.tables[tableIndex] = table;
				while (entryCount-- > 0) {
					int key = buffer.readInt(-94);
					int value = buffer.readInt(-100);
					table.put(key, -1, new IntValueNode(value));
				}
				tableIndex++;
			}
		}
		// The code section runs from offset 0, a name string first, up to codeEnd; the arrays are
		// sized by the header count, so there must be no more instructions than that.
		buffer.position = 0;
		compiled.name = buffer.readString(false);
		compiled.opcodes = new int[instructionCount];
		compiled.intValues = new int[instructionCount];
		compiled.stringValues = new String[instructionCount];
		int index = 0;
		while (buffer.position < codeEnd) {
			int opcode = buffer.readUnsignedShort((byte) -122);
			// Operand width depends on the opcode: 3 takes an interned string, other opcodes below
			// 100 except 21, 38 and 39 take a 4-byte int, and the rest take one unsigned byte.
			if (opcode == 3) {
				compiled.stringValues[index] = buffer.readString(false).intern();
			}
			else if (opcode < 100 && opcode != 21 && opcode != 38 && opcode != 39) {
				compiled.intValues[index] = buffer.readInt(-122);
			}
			else {
				compiled.intValues[index] = buffer.readUnsignedByte((byte) -119);
			}
			compiled.opcodes[index++] = opcode;
		}
		return compiled;
	}
	public static void clearCaches(int dummy) {
		// Drops the three static shared references. A dummy other than -12 also runs one
		// fillCircle whose check of -93 stops further recursion.
		sharedTable = null;
		sharedTiles = null;
		sharedCache = null;
		if (dummy != -12) {
			fillCircle(91, -123, -26, -93, 110);
		}
	}
	private final void emitIndex(short index, int check) {
		writeCount++;
		// Indices are 16-bit in the renderer's byte order; every call in this class passes 0 for
		// check.
		if (!renderer.bigEndian) {
			indexStream.writeLEShort(index, -103);
		}
		else {
			indexStream.writeShort(index, 1502242504);
		}
		if (check != 0) {
			emitIndex((short) 25, -19);
		}
		vertexCount++;
	}
	final void drawShadowOverlay(int centerX, byte check, int centerZ, int radius, boolean[][] visibilityMap) {
		applyCount++;
		// Returns when no mesh was built or when the column span centerX±radius misses the mesh's
		// tile columns; rows are tested the same way next.
		if (indexBuffer == null || minTileX > radius + centerX || centerX + -radius > maxTileX) {
			return;
		}
		if (check <= 100) {
			fillCircle(47, -72, -48, -102, -15);
		}
		if (minTileY <= radius + centerZ && maxTileY >= centerZ + -radius) {
			boolean shadowFound = false;
			int z = minTileY;
			// Finds the first mesh tile strictly inside the radius box whose visibilityMap entry
			// at [radius+dx][radius+dz] is true, so the map must be at least 2*radius wide.
			search: while (z <= maxTileY) {
				for (int x = minTileX; x <= maxTileX; x++) {
					int dx = x + -centerX;
					int dz = z - centerZ;
					if (-radius < dx && radius > dx && dz > -radius && radius > dz
							&& visibilityMap[radius + dx][radius + dz]) {
						shadowFound = true;
						break search;
					}
				}
				z++;
			}
			if (shadowFound) {
				// Alpha is the light's shadow alpha scaled to 0..255 in the top byte: 0.5 gives
				// 127<<24. Mode 4 is GL triangles over all vertexCount indices.
				renderer.setFillColor((int) (255.0F * light.getShadowAlpha((byte) -94)) << 24, -11148);
				renderer.bindVertexArrays(null, 0, null, positionAttribute, colorAttribute);
				renderer.drawIndexed(-1, vertexCount, 4, 0, indexBuffer);
			}
		}
	}
	TerrainLightMesh(GlToolkit gl, GlGround terrain, ToneSampler terrainLight, int[] tileTypes) {
		this.renderer = gl;
		light = terrainLight;
		this.terrain = terrain;
		// The range is shrunk by half a tile before conversion; light x 1000, range 300, tileSize
		// 128, shift 7 give lightRange 236 and columns 764>>7=5 to 1236>>7=9.
		int lightRange = light.getRange(true) - (terrain.tileSize >> 1);
		minTileX = (light.getX(0) - lightRange) >> terrain.tileShift;
		maxTileX = (light.getX(0) + lightRange) >> terrain.tileShift;
		minTileY = (light.getZ((byte) -125) + -lightRange) >> terrain.tileShift;
		maxTileY = (lightRange + light.getZ((byte) -123)) >> terrain.tileShift;
		int regionTileWidth = 1 + -minTileX + maxTileX;
		int regionTileHeight = 1 + maxTileY + -minTileY;
		normalY = new float[1 + regionTileWidth][regionTileHeight - -1];
		normalX = new float[regionTileWidth - -1][1 + regionTileHeight];
		normalZ = new float[1 + regionTileWidth][1 + regionTileHeight];
		// per-tile surface normals from central height differences
		for (int sy = 0; sy <= regionTileHeight; sy++) {
			int worldY = minTileY + sy;
			if (worldY > 0 && terrain.tilesY - 1 > worldY) {
				for (int sx = 0; regionTileWidth >= sx; sx++) {
					int worldX = minTileX + sx;
					if (worldX > 0 && -1 + terrain.tilesX > worldX) {
						int deltaX = terrain.getCornerHeight(1 + worldX, worldY) - terrain.getCornerHeight(-1 + worldX, worldY);
						int deltaZ = terrain.getCornerHeight(worldX, worldY - -1) - terrain.getCornerHeight(worldX, -1 + worldY);
						float invLength = (float) (1.0 / Math.sqrt(deltaX * deltaX + (65536 + deltaZ * deltaZ)));
						normalX[sx][sy] = deltaX * invLength;
						normalY[sx][sy] = invLength * -256.0F;
						normalZ[sx][sy] = deltaZ * invLength;
					}
				}
			}
		}
		// First pass only sizes the streams: tileTypes is row-major over the whole region, and
		// tileSlot advances for every region tile, including whole rows off the terrain.
		int vertexTotal = 0;
		int tileSlot = 0;
		for (int tileY = minTileY; tileY <= maxTileY; tileY++) {
			if (tileY >= 0 && tileY < terrain.tilesY) {
				for (int tileX = minTileX; maxTileX >= tileX; tileX++) {
					if (tileX >= 0 && tileX < terrain.tilesX) {
						int type = tileTypes[tileSlot];
						int[] faceData = terrain.tileFaces[tileX][tileY];
						if (faceData != null && type != 0) {
							if (type == 1) {
								int f = 0;
								while (f < faceData.length) {
									// The non-short-circuit & makes all three f++ run, so f always
									// advances by one face of three entries; ~v != 0 means v !=
									// -1.
									if (faceData[f++] != -1 & ~faceData[f++] != 0 & ~faceData[f++] != 0) {
										vertexTotal += 3;
									}
								}
							}
							else {
								vertexTotal += 3;
							}
						}
					}
					tileSlot++;
				}
			}
			else {
				tileSlot += 1 + -minTileX + maxTileX;
			}
		}
		// With no triangles every GL object stays null, which drawShadowOverlay treats as nothing
		// to draw.
		if (vertexTotal <= 0) {
			vertexBuffer = null;
			indexBuffer = null;
			colorAttribute = null;
			positionAttribute = null;
		}
		else {
			// Sizes are upper bounds: 2 bytes per index and 16 per vertex, with shared vertices
			// written only once.
			indexStream = new StreamBuffer(vertexTotal * 2);
			vertexStream = new NativeStreamBuffer(vertexTotal * 16);
			vertexCache = new NodeHashTable(NumberUtil.hashCapacity((byte) -115, vertexTotal));
			int localIndex = 0;
			int mapY = 0;
			for (int tileY = minTileY; tileY <= maxTileY; tileY++) {
				if (tileY >= 0 && terrain.tilesY > tileY) {
					// mapX and mapY are region-relative offsets passed to emitVertex as the
					// normal-grid column and row; mapX advances for every column and mapY for
					// every row.
					int mapX = 0;
					for (int tileX = minTileX; tileX <= maxTileX; tileX++) {
						if (tileX >= 0 && tileX < terrain.tilesX) {
							int type = tileTypes[localIndex];
							int[] faceData = terrain.tileFaces[tileX][tileY];
							if (faceData != null && type != 0) {
								if (type == 1) {
									int[] xPositions = terrain.tileLocalX[tileX][tileY];
									int[] yPositions = terrain.tileLocalZ[tileX][tileY];
									int i = 0;
									while (faceData.length > i) {
										// Type 1 tiles hold faces as triples in parallel arrays:
										// faceData for validity, tileLocalX for local X and
										// tileLocalZ for local Z; a face with any -1 is skipped
										// whole.
										if (faceData[i] != -1 && faceData[1 + i] != -1 && ~faceData[i + 2] != 0) {
											emitVertex(yPositions[i], tileX, xPositions[i], (byte) 113, mapX, tileY, mapY);
											i++;
											emitVertex(yPositions[i], tileX, xPositions[i], (byte) 117, mapX, tileY, mapY);
											i++;
											emitVertex(yPositions[i], tileX, xPositions[i], (byte) 100, mapX, tileY, mapY);
											i++;
										}
										else {
											i += 3;
										}
									}
								}
								else if (type == 2) {
									// Types 2 to 5 each emit one triangle of tile corners as
									// (x,z): type 2 (size,0),(size,size),(0,0); type 3
									// (0,0),(size,0),(0,size); type 4 (0,size),(0,0),(size,size);
									// type 5 (size,size),(0,size),(size,0). Other nonzero types
									// are counted but emit nothing.
									emitVertex(0, tileX, terrain.tileSize, (byte) 41, mapX, tileY, mapY);
									emitVertex(terrain.tileSize, tileX, terrain.tileSize, (byte) 105, mapX, tileY, mapY);
									emitVertex(0, tileX, 0, (byte) 45, mapX, tileY, mapY);
								}
								else if (type == 3) {
									emitVertex(0, tileX, 0, (byte) 104, mapX, tileY, mapY);
									emitVertex(0, tileX, terrain.tileSize, (byte) 81, mapX, tileY, mapY);
									emitVertex(terrain.tileSize, tileX, 0, (byte) 89, mapX, tileY, mapY);
								}
								else if (type == 4) {
									emitVertex(terrain.tileSize, tileX, 0, (byte) 57, mapX, tileY, mapY);
									emitVertex(0, tileX, 0, (byte) 46, mapX, tileY, mapY);
									emitVertex(terrain.tileSize, tileX, terrain.tileSize, (byte) 83, mapX, tileY, mapY);
								}
								else if (type == 5) {
									emitVertex(terrain.tileSize, tileX, terrain.tileSize, (byte) 98, mapX, tileY, mapY);
									emitVertex(terrain.tileSize, tileX, 0, (byte) 95, mapX, tileY, mapY);
									emitVertex(0, tileX, terrain.tileSize, (byte) 58, mapX, tileY, mapY);
								}
							}
						}
						localIndex++;
						mapX++;
					}
				}
				else {
					localIndex += 1 + maxTileX + -minTileX;
				}
				mapY++;
			}
			// Only the written byte counts are uploaded; 5123, 5126 and 5121 are the GL unsigned
			// short, float and unsigned byte types for indices, positions and colours.
			indexBuffer = this.renderer.createIndexBuffer(indexStream.position, false, indexStream.buffer, 5123,
					-23702);
			vertexBuffer = this.renderer.createVertexBuffer(false, vertexStream.buffer, 16, 4609, vertexStream.position);
			positionAttribute = new VertexAttribute(vertexBuffer, 5126, 3, 0);
			colorAttribute = new VertexAttribute(vertexBuffer, 5121, 4, 12);
		}
		// Scratch streams, the cache and the normal grids are released; drawing needs only the GL
		// buffers and attributes.
		indexStream = null;
		vertexCache = null;
		normalZ = null;
		normalY = null;
		normalX = null;
		vertexStream = null;
	}
}
