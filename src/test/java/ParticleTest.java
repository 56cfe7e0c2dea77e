import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The local player wears a cape (item 20598, one of ZenParticles' items): its worn model gets an
 * emitter face, which the toolkit drops from the faces it draws; drawn at the player's place it
 * emits particles that the client's frame moves and expires.
 */
public class ParticleTest {
	@BeforeClass
	public static void start() throws Exception {
		StandIn.start(StandIn.script(200, "31|53|16|76"));
	}

	@AfterClass
	public static void close() throws Exception {
		StandIn.stop();
	}

	@Test
	public void emittersMoveAndExpire() throws Exception {
		StandIn.await(() -> GameClient.myPlayer.frameData.equipment[1] == 20599);
		long key = GameClient.myPlayer.frameData.lookHash() ^ (long) ToolkitHolder.toolkit.cacheIndex << 61;
		StandIn.await(() -> TargetState.modelCache.get(key, 0) != null);
		PrimaryModel look = (PrimaryModel) TargetState.modelCache.get(key, 0);
		// One marker face on the cape's face 0 (NOXIOUS_ORB), not among the faces drawn.
		Face marker = null;
		for (Face face : look.getFaces())
			if (face.anInt2032 >= ZenParticles.MARK)
				marker = face;
		assertEquals(ZenParticles.MARK + ZenParticles.NOXIOUS_ORB * 0x100 + 1, marker.anInt2032);
		assertEquals(look.getFaces().length - 1, ZenParticles.emitters(look) == null ? 0 : ZenParticles.emitters(look).length);
		// Drawn at a place 1000 units along x: the marker's vertices are placed there.
		SceneryLoc at = new SceneryLoc(0, 10, 0, 0, 1, 1, 1, 1, 1000, 0, 2000);
		Field field = ZenParticles.class.getDeclaredField("particles");
		field.setAccessible(true);
		List<?> particles = (List<?>) field.get(null);
		StandIn.await(() -> {
			ZenParticles.drawn(at, new ba[] { look }, false, ToolkitHolder.toolkit.createCamera(), ToolkitHolder.toolkit, (byte) 0);
			return !particles.isEmpty();
		});
		assertEquals(1000 + look.data.vertexX[marker.vertexA], marker.x0);
		assertEquals(2000 + look.data.vertexZ[marker.vertexA], marker.z0);
		// The particle starts at the face's centre and moves from there with the client's frames.
		Object particle = particles.get(0);
		float[] from = position(particle);
		float centreX = (marker.x0 + marker.x1 + marker.x2) / 3F;
		assertTrue(Math.abs(from[0] - centreX) < 10);
		StandIn.await(() -> position(particle)[0] != from[0] || position(particle)[1] != from[1] || position(particle)[2] != from[2]);
		// Without further draws the emitter stops, and each particle goes when its life (at most
		// 550 ms) ends.
		StandIn.await(() -> particles.isEmpty());
	}

	private static float[] position(Object particle) throws Exception {
		float[] out = new float[3];
		for (int i = 0; i < 3; i++) {
			Field f = particle.getClass().getDeclaredField("xyz".substring(i, i + 1));
			f.setAccessible(true);
			out[i] = f.getFloat(particle);
		}
		return out;
	}
}
