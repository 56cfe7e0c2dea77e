import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.concurrent.locks.LockSupport;

import org.junit.AfterClass;
import org.junit.Test;

/**
 * A first start with an empty home (StandIn): the loading screen's elements, archive 11 of the
 * stand-in's data (a still banner, gold, and a turning wheel, red), drawn over the bar while the
 * data loads.
 */
public class LoadingScreenTest {
	@AfterClass
	public static void close() throws Exception {
		StandIn.stop();
	}

	@Test
	public void job1ElementsShowWhileTheDataLoads() throws Exception {
		// The frames of the loading stage, read until the form shows: the banner's and the wheel's
		// colours in them.
		boolean[] drawn = new boolean[2];
		Thread frames = new Thread(() -> {
			while (!ZenLogin.active()) {
				if (LoginScreen.loginState == 0 && ToolkitHolder.toolkit instanceof PrimaryCanvas2) {
					for (int[] row : ((PrimaryCanvas2) ToolkitHolder.toolkit).rows) {
						for (int pixel : row) {
							drawn[0] |= (pixel & 0xffffff) == 0xe6be3c;
							drawn[1] |= (pixel & 0xffffff) == 0xc81e1e;
						}
					}
				}
				LockSupport.parkNanos(1000000);
			}
		});
		frames.setDaemon(true);
		frames.start();
		StandIn.open("");
		frames.join(StandIn.WAIT);
		assertTrue(drawn[0] && drawn[1]);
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
