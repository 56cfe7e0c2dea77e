import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The world map's stage 10 (LineEffect.loadMapStep): the area's whole 64-tile regions, the pixels a
 * tile its zoom gives, and where the view starts: at the player's place on the map (a few tiles
 * off at random), or at the area's default position when no rectangle of the area holds the player.
 */
public class WorldMapRulesTest {
	@BeforeClass
	public static void start() {
		// The map element definitions, on an archive whose reference table has not arrived: the
		// client's index of archive 2 on a file store that has not connected yet.
		ArchiveIndex none = new ArchiveIndex(new CacheIndexSub1(2, null, null, new FileStore(), null, 0, null, 0, false));
		ProjectionBounds.elementDefinitions = new DefinitionCache(null, 0, none, none);
		GameClient.myPlayer = new Player();
	}

	// An area as the map archive's "details" group holds it: zoom, default position and
	// rectangles (plane, world min x, y, max x, y, map min x, y, max x, y).
	private static MapArea area(int size, int x, int y, int[]... rectangles) {
		StreamBuffer out = new StreamBuffer(100);
		out.writeString("test", 0);
		out.writeInt(0, x << 14 | y);
		out.writeByte((byte) 0, size);
		out.writeByte((byte) 0, rectangles.length);
		for (int[] rectangle : rectangles) {
			out.writeByte((byte) 0, rectangle[0]);
			for (int i = 1; i < 9; i++)
				out.writeShort(rectangle[i], 0);
		}
		return new MapArea(0, new StreamBuffer(out.buffer));
	}

	// Stage 10 with the local player on world tile (x, y) of plane.
	private static void stage10(MapArea area, int plane, int x, int y) {
		ClientState.regionBaseX = x - 52;
		Region.regionBaseY = y - 52;
		GameClient.myPlayer.fineX = 52 << 9 | 256;
		GameClient.myPlayer.fineY = 52 << 9 | 256;
		GameClient.myPlayer.z = (byte) plane;
		ProjectionBounds.pendingLoad = area;
		LoadState.stage = 10;
		LineEffect.loadMapStep((byte) -103, null, null);
		assertEquals(20, LoadState.stage);
	}

	private static final int[] VILLAGE = { 0, 3210, 3205, 3300, 3263, 3210, 3205, 3300, 3263 };

	@Test
	public void areaIsSizedToWholeRegions() {
		// Origin 3210, 3205 rounds down to 3200, 3200; the end 3300, 3263 lies in the regions
		// from 3264 and 3200, so 3264 - 3200 + 64 = 128 by 3200 - 3200 + 64 = 64 tiles.
		stage10(area(100, 3250, 3230, VILLAGE), 0, 3222, 3222);
		assertEquals(3200, ProjectionBounds.baseX);
		assertEquals(3200, ProjectionBounds.baseY);
		assertEquals(128, ProjectionBounds.width);
		assertEquals(64, ProjectionBounds.height);
		// The player's tile is 22, 22 into the area; the view's centre lands 5 tiles below to 4 above.
		assertTrue(GcAllowed.targetX >= 17 && GcAllowed.targetX <= 26);
		assertTrue(FrameData.targetY >= 17 && FrameData.targetY <= 26);
	}

	@Test
	public void zoomChoosesPixelsATile() {
		// Zoom 37, 50, 75, 100 and 200 give 3, 4, 6, 8 and 16 pixels a tile, any other 8; the
		// position dot's radius is half of it, rounded down.
		int[][] cases = { { 37, 3, 1 }, { 50, 4, 2 }, { 75, 6, 3 }, { 100, 8, 4 }, { 200, 16, 8 }, { 60, 8, 4 } };
		for (int[] zoom : cases) {
			stage10(area(zoom[0], 3250, 3230, VILLAGE), 0, 3222, 3222);
			assertEquals(zoom[1], ProjectionBounds.tileScaleX, 0);
			assertEquals(zoom[1], ProjectionBounds.tileScaleY, 0);
			assertEquals(zoom[2], ProjectionBounds.halfScale);
		}
	}

	@Test
	public void viewStartsWhereTheAreaShowsThePlayer() {
		// A second rectangle shows world 6400..6463 x 6400..6463 east of the village, at map
		// 3328..3391 x 3200..3263: the area is 192 tiles wide, and a player on 6410, 6420 is on map
		// tile 3338, 3220, 138 and 20 into it.
		MapArea area = area(100, 3250, 3230, VILLAGE, new int[] { 0, 6400, 6400, 6463, 6463, 3328, 3200, 3391, 3263 });
		stage10(area, 0, 6410, 6420);
		assertEquals(192, ProjectionBounds.width);
		assertTrue(GcAllowed.targetX >= 133 && GcAllowed.targetX <= 142);
		assertTrue(FrameData.targetY >= 15 && FrameData.targetY <= 24);
		// On plane 1 no rectangle holds the player: the default position 3250, 3230, exactly.
		stage10(area, 1, 6410, 6420);
		assertEquals(50, GcAllowed.targetX);
		assertEquals(30, FrameData.targetY);
	}
}
