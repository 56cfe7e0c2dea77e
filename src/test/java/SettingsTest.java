import static org.junit.Assert.assertEquals;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The graphics settings after a login to the stand-in: the defaults (no settings file yet), then
 * the user's choice (21: minimal preset, music volume 64) saved and read back as the next start
 * reads them.
 */
public class SettingsTest {
	@BeforeClass
	public static void start() throws Exception {
		StandIn.start("2000 21 0140\n");
	}

	@AfterClass
	public static void close() throws Exception {
		StandIn.stop();
	}

	@Test
	public void changedSettingsAreSavedAndReadAtTheNextStart() throws Exception {
		assertEquals(3, PlayerActionSender.preferences.presetTier);
		assertEquals(127, PlayerActionSender.preferences.levelI);
		StandIn.await(() -> PlayerActionSender.preferences.presetTier == 1);
		GraphicsSettings next = new GraphicsSettings(ConnectionHolder.connection);
		assertEquals(1, next.presetTier);
		assertEquals(64, next.levelI);
		assertEquals(false, next.flagA);
	}
}
