import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A player's look and an NPC's model after a login to the stand-in: the server sends the local
 * player's appearance (a hat, item 256; a cape, item 20598; the torso and legs body kits; colours 1, 2 and 3 for torso,
 * legs and skin) and opens window 300, whose model components show the local player and NPC 128 (playing sequence 0).
 */
public class ModelTest {
	@BeforeClass
	public static void start() throws Exception {
		StandIn.start(StandIn.script(200, "31|53|16|76"));
	}

	@AfterClass
	public static void close() throws Exception {
		StandIn.stop();
	}

	private static PrimaryModel cached(LruCache cache, long key) throws Exception {
		StandIn.await(() -> cache.get(key, 0) != null);
		return (PrimaryModel) cache.get(key, 0);
	}

	@Test
	public void lookAndNpcModels() throws Exception {
		StandIn.await(() -> GameClient.myPlayer.frameData.equipment[4] == 0x8000);
		long canvas = ToolkitHolder.toolkit.cacheIndex;
		// Hat, cape (two faces, colour 11061), torso kit (torso and skin faces), legs kit (older format, 4 times the size), merged
		// in slot order; recoloured by the item (1000 -> 20000) and the body colours.
		PrimaryModel look = cached(TargetState.modelCache, GameClient.myPlayer.frameData.lookHash() ^ canvas << 61);
		assertEquals(14, look.data.vertexCount);
		assertArrayEquals(new short[] { 1, 2, 2, 4, 4, 8 }, look.data.faceSourceMasks);
		assertArrayEquals(new short[] { 20000, 11061, 11061, 30000, 4600, 4500 }, look.colours);
		assertEquals(-40, look.data.vertexX[11]);
		// NPC 128: its model 13 (older format), recoloured by its type (6000 -> 7000).
		PrimaryModel npc = cached(Viewport.viewport.cacheA, 128 | canvas << 29);
		assertEquals(3, npc.data.vertexCount);
		assertArrayEquals(new short[] { 7000, 4688 }, npc.colours);
		assertEquals(-64, npc.data.vertexX[0]);
	}

	@Test
	public void aModelComponentsAnimationMovesOnWithTheFrames() throws Exception {
		// NPC 128's component plays sequence 0 (four frames, loop offset 3): once it moves on, it never shows frame 0 again.
		StandIn.await(() -> ClickContextStore.entries[300] != null && ClickContextStore.entries[300][2].animationFrame > 0);
	}
}
