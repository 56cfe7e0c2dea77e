import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * An NPC comes into view with sequence 0 (four frames of one tick, loop offset 3) in its update
 * mask: each tick of the client shows the next frame, and after the last it goes back to frame 1.
 * A tree a zone update adds on tile 52, 51 plays sequence 0 when another starts it. At the test's
 * steps the Guard (NPC 0, render set 1) comes facing north and walks three tiles south: it stands
 * with sequence 1, walks with sequence 2, whose footstep sound plays, and turns eased. The login
 * region's light flickers.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AnimationTest {
	@BeforeClass
	public static void start() throws Exception {
		StandIn.start("1000 49 000004208c000fffe001000000\n1000 6 303008bdd80002\n1000 6 3030050080bda8\n"
				+ "next 49 010000f0e20000\nnext 49 0252\nnext 49 0252\nnext 49 0252\n");
	}

	@AfterClass
	public static void close() throws Exception {
		StandIn.stop();
	}

	private static Npc npc(int index) {
		NpcNode node = (NpcNode) SoundSettings.npcTable.get(0, index);
		return node == null ? null : node.npc;
	}

	@Test
	public void a_guardStandsWalksAndTurnsEased() throws Exception {
		StandIn.server.next();
		StandIn.await(() -> npc(0) != null && npc(0).stanceAnimation == 1);
		// It came standing, facing north, in the middle of its tile.
		Npc guard = npc(0);
		int start = guard.fineY;
		assertEquals(8192, guard.orientation.getAngle(1));
		for (int step = 0; step < 3; step++) {
			StandIn.server.next();
		}
		// Each cycle's stance, facing and place, until it stands three tiles south facing south.
		List<int[]> ticks = new ArrayList<>();
		for (long end = System.currentTimeMillis() + StandIn.WAIT; System.currentTimeMillis() < end; Thread.sleep(1)) {
			int cycle = GameClock.cycle;
			int[] tick = { cycle, guard.stanceAnimation, guard.orientation.getAngle(1), guard.fineY, guard.waypointCount };
			if (cycle == GameClock.cycle && (ticks.isEmpty() || ticks.get(ticks.size() - 1)[0] != cycle)) {
				ticks.add(tick);
				if (tick[3] == start - 3 * 512 && tick[4] == 0 && tick[1] == 1 && tick[2] == 0) {
					break;
				}
			}
		}
		int[] last = ticks.get(ticks.size() - 1);
		assertEquals(start - 3 * 512, last[3]);
		assertEquals(1, last[1]);
		assertEquals(0, last[2]);
		// It walked, and its half turn took many cycles, not one.
		TreeSet<Integer> turning = new TreeSet<>();
		boolean walked = false;
		for (int[] tick : ticks) {
			walked |= tick[1] == 2 && tick[3] < start;
			if (tick[2] > 0 && tick[2] < 8192) {
				turning.add(tick[2]);
			}
		}
		assertTrue(walked);
		assertTrue(turning.toString(), turning.size() >= 3);
	}

	@Test
	public void b_footstepPlaysAtTheUsersVolume() throws Exception {
		// The shipped sound, its file's bytes alone.
		byte[] footstep = Files.readAllBytes(Paths.get("stubs/data/14/1/0"));
		// Its volume, 255, at the user's sound effect volume, 127 of 127: 255.
		StandIn.await(() -> {
			try {
				return new ArrayList<>(RequestQueue.mixer.voices).stream().anyMatch(voice -> Arrays.equals(footstep, voice.sample)
						&& voice.volume == 255 && voice.loops == 1);
			} catch (RuntimeException e) {
				// The client thread was adding one.
				return false;
			}
		});
	}

	@Test
	public void c_lightFlickers() throws Exception {
		StandIn.await(() -> ObjectDefinition.pendingCount == 1);
		ToneSampler light = NpcDefinition.envelopes[0].light;
		// Its level each cycle, until it has swept most of its range: shape 31, offset and amplitude
		// 1024, a sine once a second, so from 0.5 to 1.
		TreeMap<Integer, Float> levels = new TreeMap<>();
		TreeSet<Float> distinct = new TreeSet<>();
		for (long end = System.currentTimeMillis() + StandIn.WAIT; System.currentTimeMillis() < end
				&& !(distinct.size() >= 20 && distinct.last() - distinct.first() > 0.4F); Thread.sleep(1)) {
			int cycle = GameClock.cycle;
			float level = light.level;
			if (cycle == GameClock.cycle) {
				levels.put(cycle, level);
				distinct.add(level);
			}
		}
		assertTrue(levels.toString(), distinct.size() >= 20 && distinct.first() >= 0.49F && distinct.last() <= 1.0F
				&& distinct.last() - distinct.first() > 0.4F);
	}

	@Test
	public void npcAnimationAdvancesAFramePerTickAndLoops() throws Exception {
		StandIn.await(() -> {
			Npc npc = npc(2);
			return npc != null && npc.animationId == 0;
		});
		// The frame at the end of each tick, sampled until eight ticks and the next are seen (the
		// last tick sampled may not have moved on yet, so it is left out).
		TreeMap<Integer, Integer> frames = new TreeMap<>();
		int pairs = 0;
		boolean looped = false;
		for (long end = System.currentTimeMillis() + StandIn.WAIT; !(pairs >= 8 && looped) && System.currentTimeMillis() < end; Thread.sleep(1)) {
			int cycle = GameClock.cycle;
			int frame = npc(2).animationFrame;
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
		assertEquals(0, npc(2).animationId);
	}

	private static SceneryLoc tree() {
		SceneTile tile = SceneTiles.tiles == null ? null : SceneTiles.tiles[0][52][51];
		for (WindowHelper link = tile == null ? null : tile.entityLink; link != null; link = link.next) {
			if (link.entity instanceof SceneryLoc && ((SceneryLoc) link.entity).id == 2) {
				return (SceneryLoc) link.entity;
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
