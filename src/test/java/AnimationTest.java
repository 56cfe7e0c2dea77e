import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;
import java.util.TreeMap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * An NPC comes into view with sequence 0 (four frames of one tick, loop offset 3) in its update
 * mask: each tick of the client shows the next frame, and after the last it goes back to frame 1.
 * A tree a zone update adds on tile 52, 51 plays sequence 0 when another starts it.
 */
public class AnimationTest {
	@BeforeClass
	public static void start() throws Exception {
		StandIn.start("1000 49 000004208c000fffe001000000\n1000 6 303008bdd80002\n1000 6 3030050080bda8\n");
	}

	@AfterClass
	public static void close() throws Exception {
		StandIn.stop();
	}

	private static Npc npc() {
		NpcNode node = (NpcNode) SoundSettings.npcTable.get(0, 2);
		return node == null ? null : node.npc;
	}

	@Test
	public void npcAnimationAdvancesAFramePerTickAndLoops() throws Exception {
		StandIn.await(() -> {
			Npc npc = npc();
			return npc != null && npc.animationId == 0;
		});
		// The frame at the end of each tick, sampled until eight ticks and the next are seen (the
		// last tick sampled may not have moved on yet, so it is left out).
		TreeMap<Integer, Integer> frames = new TreeMap<>();
		int pairs = 0;
		boolean looped = false;
		for (long end = System.currentTimeMillis() + StandIn.WAIT; !(pairs >= 8 && looped) && System.currentTimeMillis() < end; Thread.sleep(1)) {
			int cycle = GameClock.cycle;
			int frame = npc().animationFrame;
			if (cycle == GameClock.cycle)
				frames.put(cycle, frame);
			if (frames.isEmpty())
				continue;
			pairs = 0;
			for (Map.Entry<Integer, Integer> tick : frames.headMap(frames.lastKey() - 1).entrySet()) {
				Integer next = frames.get(tick.getKey() + 1);
				if (next != null) {
					assertEquals(frames.toString(), tick.getValue() == 3 ? 1 : tick.getValue() + 1, (int) next);
					looped |= tick.getValue() == 3;
					pairs++;
				}
			}
		}
		assertTrue(frames.toString(), pairs >= 8 && looped);
		assertEquals(0, npc().animationId);
	}

	private static SceneryLoc tree() {
		SceneTile tile = SceneTiles.tiles == null ? null : SceneTiles.tiles[0][52][51];
		for (WindowHelper link = tile == null ? null : tile.windowLink; link != null; link = link.next) {
			if (link.window instanceof SceneryLoc && ((SceneryLoc) link.window).id == 2) {
				return (SceneryLoc) link.window;
			}
		}
		return null;
	}

	@Test
	public void locAnimationMovesOnToItsLastFrame() throws Exception {
		// Each cycle moves it on; past the last frame it stays there (the loop offset, 3).
		StandIn.await(() -> {
			SceneryLoc tree = tree();
			return tree != null && tree.animation != null && tree.frame == 3;
		});
	}
}
