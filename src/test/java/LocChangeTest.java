import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A timed loc change (zone update 14), at the test's step: the tree a zone update adds on tile 52,
 * 51 shows as loc 4, a tree stump, for 250 cycles, then as the tree again.
 */
public class LocChangeTest {
	@BeforeClass
	public static void start() throws Exception {
		StandIn.start("1000 6 303008bdd80002\nnext 6 30300e43280004000000fa\n");
	}

	@AfterClass
	public static void close() throws Exception {
		StandIn.stop();
	}

	// The scenery loc of the id on tile 52, 51.
	private static SceneryLoc loc(int id) {
		SceneTile tile = SceneTiles.tiles == null ? null : SceneTiles.tiles[0][52][51];
		for (WindowHelper link = tile == null ? null : tile.entityLink; link != null; link = link.next) {
			if (link.entity instanceof SceneryLoc && ((SceneryLoc) link.entity).id == id) {
				return (SceneryLoc) link.entity;
			}
		}
		return null;
	}

	@Test
	public void treeTurnsIntoAStumpAndBack() throws Exception {
		StandIn.await(() -> loc(2) != null);
		// The change is read after this cycle, so the tree is back 250 cycles after it at the soonest.
		int cycle = GameClock.cycle;
		StandIn.server.next();
		StandIn.await(() -> loc(4) instanceof SpawnedScenery && loc(2) == null && ((SpawnedScenery) loc(4)).replaced instanceof SceneryLoc);
		SceneryLoc tree = (SceneryLoc) ((SpawnedScenery) loc(4)).replaced;
		StandIn.await(() -> loc(4) == null && loc(2) == tree);
		assertTrue(GameClock.cycle >= cycle + 250);
	}
}
