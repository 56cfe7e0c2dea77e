import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The graphics settings the server's packet sets (21: minimal preset, music volume 64) are
 * saved, the settings listeners run, and the settings string for the page's cookie (the saved
 * settings in Base64) is kept.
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
	public void aChangedSettingIsSavedAndKeptForTheCookie() throws Exception {
		StandIn.await(() -> SettingsCache.settingsString != null);
		byte[] saved = Files.readAllBytes(new File(ClassLoaderHelper.directory, "data.dat").toPath());
		assertArrayEquals(saved, Base64.getDecoder().decode(SettingsCache.settingsString));
		GraphicsSettings next = new GraphicsSettings(ConnectionHolder.connection);
		assertEquals(1, next.presetTier);
		assertEquals(64, next.musicVolume);
		assertEquals(false, next.flagA);
	}
}
