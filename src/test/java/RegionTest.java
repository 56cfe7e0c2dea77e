import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The scene after a game login to the stand-in, with its shipped data folder and a script of the
 * roof setting, at the test's steps a player update that moves the local player 20 tiles north-east
 * and two more region packets (the next region east, then one of chunk templates), as the launcher
 * starts the client.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RegionTest {
	@BeforeClass
	public static void start() throws Exception {
		StandIn.start(StandIn.script(0, "12") + "next 53 b14a" + "00".repeat(257) + "\n" + StandIn.script("next", "47|48"));
		await(() -> scene() != null);
	}

	@AfterClass
	public static void close() throws Exception {
		StandIn.stop();
	}

	private static void await(Callable<Boolean> condition) throws Exception {
		StandIn.await(condition);
	}

	// The region ids of the scene that is built, or null.
	private static int[] scene() throws Exception {
		Field field = GameClient.class.getDeclaredField("sceneRegionIds");
		field.setAccessible(true);
		return (int[]) field.get(null);
	}

	private static int locs(int id) {
		int count = 0;
		for (int i = 0; i < MapRegion.current.locCount; i++) {
			count += MapRegion.current.locIds[i] == id ? 1 : 0;
		}
		return count;
	}

	@Test
	public void a_loginRegionBuildsTheScene() throws Exception {
		// The login region (50, 50) starts 32 tiles into the scene; its house's walls are loc 0.
		assertEquals(12850, scene()[4]);
		// With the house's map element (loc 45, a ground decoration in its middle).
		assertEquals(118, MapRegion.current.locCount);
		assertEquals(0, MapRegion.current.locIds[indexAt(0, 50, 50)]);
		assertEquals(2, MapRegion.current.locIds[indexAt(0, 42, 42)]);
		// Local (30, 30) rises to (30 + 30) / 16 = 3 height steps of -8.
		assertEquals(-24, SceneGround.heightMaps[0].getCornerHeight(62, 62));
		assertEquals(4, SceneFlags.tileFlags[0][54][54]);
		await(() -> ActiveAtmosphere.current == EnvironmentState.environment && EnvironmentState.environment != null);
	}

	private static int indexAt(int plane, int x, int y) {
		for (int i = 0; i < MapRegion.current.locCount; i++) {
			if (MapRegion.current.locPositions[i] == (plane << 28 | x << 14 | y)) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void b_missingMapGroupGivesBlankGround() throws Exception {
		// Region (49, 49), south-west of the login region, has no map files.
		assertEquals(12593, scene()[0]);
		assertEquals(0, SceneGround.heightMaps[0].getCornerHeight(10, 10));
		assertEquals(0, SceneFlags.tileFlags[0][10][10]);
	}

	@Test
	public void c_roofsHideAboveThePlayer() throws Exception {
		// The script's varbit packet turns the roof setting on. The player stands in the house, tile
		// (54, 54): the roof plane above is marked each cycle.
		await(() -> TileMarks.marks[1][54][54] == (byte) GameClock.cycle);
		// Teleported (type 3: 20 tiles east and north) out of the house, the mark stays as it was.
		StandIn.server.next();
		await(() -> GameClient.myPlayer.fineX >> 9 == 74 && GameClient.myPlayer.fineY >> 9 == 74);
		StandIn.cycles(2);
		byte mark = TileMarks.marks[1][54][54];
		StandIn.cycles(3);
		assertEquals(mark, TileMarks.marks[1][54][54]);
	}

	@Test
	public void d_scriptRegionsRebuildTheScene() throws Exception {
		StandIn.server.next();
		await(() -> {
			int[] scene = scene();
			return scene != null && scene[3] == 13105;
		});
		// 48 tiles further east: the tree west of the house is gone, the two trees of region
		// (51, 50) are in.
		assertEquals(2, locs(2));
		assertEquals(2, MapRegion.current.locIds[indexAt(0, 53, 37)]);
		assertEquals(3, MapRegion.current.locIds[indexAt(0, 14, 62)]);
		StandIn.server.next();
		await(() -> SceneChunks.chunkTemplates != null && scene() == RegionList.regionIds);
		// Nine chunks of the house's region, turned a quarter, on the scene's centre chunks.
		assertTrue(locs(0) > 0);
		for (int i = 0; i < MapRegion.current.locCount; i++) {
			int x = MapRegion.current.locPositions[i] >> 14 & 0x3fff;
			assertTrue(x >= 40 && x < 64);
		}
		assertTrue(MapRegion.current.dynamic);
	}
}
