import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

/**
 * Frame interpolation (Model.applyFrameSimple as a sequence's applyModifier runs it) on a model of two
 * vertices: group 0 at (100, 0, 0), group 1 at (1100, 0, 0), and the base of the stand-in's data
 * (transform 0 origin of group 0, 1 a move of group 0, 2 a turn of group 1); a mob's eased turn.
 */
public class AnimationRulesTest {
	private static final FrameTypes BASE = new FrameTypes(new byte[] { 3, 0, -1, -1, 1, 1, 0, 0, 1, -1, -1, 1, 1, 0, 0, 2, -1, -1, 1, 1, 0, 1 });

	// A frame moving group 0 by moveX and turning group 1 by turnZ (stored a quarter of it).
	private static FrameSetParser frame(int moveX, int turnZ) {
		return new FrameSetParser(new byte[] { 0, 0, 0, 3, 0, 1, 4, (byte) (moveX >> 8), (byte) moveX, (byte) (turnZ / 4 >> 8), (byte) (turnZ / 4) }, BASE);
	}

	// Vertex v's x and y after posing at from, step of divisor toward to.
	private static int[] pose(FrameSetParser from, FrameSetParser to, int step, int divisor) throws Exception {
		ModelData data = new ModelData(2, 0, 0);
		data.addVertex(0, (byte) -100, 0, 100);
		data.addVertex(0, (byte) -100, 0, 1100);
		data.vertexLabels[1] = 1;
		AnimationFrames frames = new AnimationFrames(0);
		frames.frameSets = new FrameSetParser[] { from, to };
		Model model = new PrimaryModel(data, 0);
		model.applyFrameSimple(0, 1, false, divisor, step, frames, frames, false, 0);
		int[] result = new int[4];
		for (int i = 0; i < 4; i++) {
			Field field = PrimaryModel.class.getDeclaredField(i < 2 ? "x" : "y");
			field.setAccessible(true);
			result[i] = ((int[]) field.get(model))[i & 1];
		}
		return result;
	}

	@Test
	public void movesBlendLinearlyAndTurnsTheShortWayRound() throws Exception {
		// A move from 16 to 48, a quarter of the way: 24.
		assertEquals(124, pose(frame(16, 0), frame(48, 0), 1, 4)[0]);
		// A turn from 16000 to 300 halfway goes through 0 (to 16342, 42 units short of a full
		// turn), not the long way through 8150: vertex 1 stays 1000 ahead of the origin (group 0's
		// centre, 100), 16 below it.
		int[] turned = pose(frame(16, 16000), frame(16, 300), 1, 2);
		assertEquals(1100, turned[1]);
		assertEquals(-16, turned[3]);
	}

	@Test
	public void mobsTurnTheShortWayRoundSpeedingUp() {
		Npc mob = new Npc();
		mob.setOrientation(16000, 0, false);
		mob.setOrientation(300, 0, true);
		// From 16000 through 0 to 300, 684 units: the steps grow by the turn speed (32) at first,
		// it never goes the long way (through 8000) and comes to rest on 300.
		int last = 16000 - 16384;
		StringBuilder steps = new StringBuilder();
		for (int tick = 0; tick < 20; tick++) {
			mob.turn(0);
			int angle = mob.orientation.getAngle(1);
			angle = angle >= 8192 ? angle - 16384 : angle;
			assertTrue(angle > -500 && angle < 500);
			steps.append(angle - last).append(' ');
			last = angle;
		}
		assertTrue(steps.toString(), steps.toString().startsWith("16 48 80 112 "));
		assertEquals(300, last);
	}
}
