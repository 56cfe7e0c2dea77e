import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The local player wears a cape (item 20598, one of ZenParticles' items): its worn model gets an
 * emitter face, which the toolkit drops from the faces it draws; the client draws the player's
 * scene model each frame, so the player emits particles that move and expire.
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
		Player player = GameClient.myPlayer;
		List<?> particles = (List<?>) field(null, ZenParticles.class, "particles");
		StandIn.await(() -> !particles.isEmpty());
		// One marker face on the cape's face 0 (NOXIOUS_ORB), not among the faces drawn.
		Model look = player.model;
		Face marker = null;
		for (Face face : look.getFaces())
			if (face.anInt2032 >= ZenParticles.MARK)
				marker = face;
		assertEquals(ZenParticles.MARK + ZenParticles.NOXIOUS_ORB * 0x100 + 1, marker.anInt2032);
		assertEquals(look.getFaces().length - 1, ZenParticles.emitters(look).length);
		// A particle of the player's starts at the player and moves on with the client's frames.
		Object particle = particles.get(0);
		assertSame(player.renderable, field(particle, particle.getClass(), "owner"));
		String from = position(particle);
		assertTrue(Math.abs((float) field(particle, particle.getClass(), "x") - player.renderable.x) < 256);
		StandIn.await(() -> !position(particle).equals(from));
		// Each particle goes when its life (at most 550 ms) ends.
		StandIn.await(() -> !particles.contains(particle));
	}

	private static String position(Object particle) throws Exception {
		return field(particle, particle.getClass(), "x") + "," + field(particle, particle.getClass(), "y") + "," + field(particle, particle.getClass(), "z");
	}

	private static Object field(Object owner, Class<?> type, String name) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}
}
