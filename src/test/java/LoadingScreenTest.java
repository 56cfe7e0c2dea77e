import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.AfterClass;
import org.junit.Test;

/**
 * A first start with an empty home (StandIn): the loading screen's elements, archive 11 of the
 * stand-in's data (a still sprite and a turning one), drawn over the bar while the data loads.
 */
public class LoadingScreenTest {
	@AfterClass
	public static void close() throws Exception {
		StandIn.stop();
	}

	@Test
	public void job1ElementsShowWhileTheDataLoads() throws Exception {
		StandIn.start("");
		// Each was drawn in the loading stage: its sprite loaded from its group, the turning one a
		// step further after each draw.
		ActorBase still = LoadingScreen.elements[0];
		ActorBase turning = LoadingScreen.elements[1];
		assertFalse(still instanceof RotatingActor);
		assertEquals(200, still.sprite.getWidth());
		assertTrue(turning instanceof RotatingActor);
		assertEquals(48, turning.sprite.getWidth());
		Field rotation = RotatingActor.class.getDeclaredField("rotation");
		rotation.setAccessible(true);
		assertTrue(rotation.getInt(turning) >= 1024);
	}
}
