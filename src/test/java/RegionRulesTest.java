import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

/**
 * The rules the scene rests on: terrain and location decoding of a hand-made region, the turn of
 * template chunks, and the bounds of the roof fill.
 */
public class RegionRulesTest {
	@Test
	public void terrainAndLocationsDecode() {
		ByteArrayOutputStream terrain = new ByteArrayOutputStream();
		for (int plane = 0; plane < 4; plane++) {
			for (int x = 0; x < 64; x++) {
				for (int y = 0; y < 64; y++) {
					if (plane == 0 && x == 3 && y == 5) {
						// A height of 7, overlay 9 with shape 2 << 2 | 1, underlay 4, flags 4.
						terrain.write(1 | 2 | 4 | 8);
						terrain.writeBytes(new byte[] { 7, 0, 9, 9, 0, 4, 4 });
					} else {
						terrain.write(0);
					}
				}
			}
		}
		// The environment: id 6, contrast 1, saturation 2, light 3, value 5.
		terrain.writeBytes(new byte[] { 0, 6, 0, 1, 0, 2, 0, 3, 0, 0, 0, 5 });
		MapRegion region = new MapRegion(104, 104, false, false);
		StreamBuffer stream = new StreamBuffer(terrain.toByteArray());
		region.readTiles(stream, 10, 0, 0, 20, null, 0);
		int[] environment = { -1, 0, 0, 0, 0 };
		region.decodeEnvironment(10, null, stream, environment, 0, 20);
		assertEquals(-56, region.heights[0][23][15]);
		assertEquals(9, region.overlays[0][23][15]);
		assertEquals(9, region.overlayShapes[0][23][15]);
		assertEquals(4, region.underlays[0][23][15]);
		assertEquals(4, region.tileFlags[0][23][15]);
		assertEquals(0, region.heights[0][24][15]);
		assertEquals("[6, 1, 2, 3, 5]", java.util.Arrays.toString(environment));

		// Loc 5 at plane 1, (2, 3) type 10 turned once, and at (4, 3) type 0; then loc 300 at (1, 1)
		// type 22: ids and positions (plane << 12 | y << 6 | x) rise by deltas, each position's plus one.
		ByteArrayOutputStream locations = new ByteArrayOutputStream();
		smart(locations, 6);
		smart(locations, (1 << 12 | 3 << 6 | 2) + 1);
		locations.write(10 << 2 | 1);
		smart(locations, 2 + 1);
		locations.write(0);
		smart(locations, 0);
		smart(locations, 295);
		smart(locations, (1 << 6 | 1) + 1);
		locations.write(22 << 2);
		smart(locations, 0);
		smart(locations, 0);
		region.loadRegion(null, 10, null, (byte) 0, 20, locations.toByteArray());
		assertEquals(3, region.locCount);
		assertEquals("5 1 22 13 10 1", loc(region, 0));
		assertEquals("5 1 24 13 0 0", loc(region, 1));
		assertEquals("300 0 21 11 22 0", loc(region, 2));
	}

	private static void smart(ByteArrayOutputStream out, int value) {
		if (value < 128) {
			out.write(value);
		} else {
			out.write(value + 32768 >> 8);
			out.write(value);
		}
	}

	private static String loc(MapRegion region, int i) {
		int position = region.locPositions[i];
		return region.locIds[i] + " " + (position >> 28) + " " + (position >> 14 & 0x3fff) + " " + (position & 0x3fff) + " " + (region.locInfo[i] >> 2) + " " + (region.locInfo[i] & 3);
	}

	@Test
	public void templateChunksTurn() {
		// A loc 2 wide and 1 long at (1, 2) of a chunk, for each turn of the chunk.
		assertEquals(1, RenderHelper.getRotatedValue(0, 2, 1, 1, 1, 0, 2));
		assertEquals(5, RenderHelper.getRotatedValue(1, 2, 1, 1, 1, 0, 2));
		assertEquals(5, RenderHelper.getRotatedValue(2, 2, 1, 1, 1, 0, 2));
		assertEquals(2, RenderHelper.getRotatedValue(3, 2, 1, 1, 1, 0, 2));
		// Turned itself once, the loc is 1 wide and 2 long.
		assertEquals(6, RenderHelper.getRotatedValue(2, 2, 1, 1, 1, 1, 2));
	}

	@Test
	public void roofFillStopsOneTileOutsideTheBuilding() {
		GridEntity.initSceneSize(9, 4, 104, 104, 25, true, true);
		SceneFlags.tileFlags = new byte[4][104][104];
		for (int x = 10; x <= 12; x++) {
			for (int y = 10; y <= 12; y++) {
				SceneFlags.tileFlags[0][x][y] = 4;
			}
		}
		SceneGround.heightMaps = new Ground[4];
		for (int plane = 0; plane < 4; plane++) {
			SceneGround.heightMaps[plane] = new GlGround(9, new int[105][105]);
		}
		PlaneState.plane = 0;
		GameClock.cycle = 77;
		TileRegionFiller.fillTileRegion(SceneTiles.tiles, 0, 11, (byte) -127, false, 11);
		assertEquals(77, TileMarks.marks[1][11][11]);
		assertEquals(77, TileMarks.marks[3][10][12]);
		assertEquals(77, TileMarks.marks[1][13][11]);
		assertEquals(77, TileMarks.marks[1][9][9]);
		assertNotEquals(77, TileMarks.marks[1][14][11]);
		assertNotEquals(77, TileMarks.marks[1][11][8]);
	}
}
