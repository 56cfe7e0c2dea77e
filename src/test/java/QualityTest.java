import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The first start, with no settings file, chooses the graphics preset by the machine's
 * speed (GraphicsSettings.detectQuality) and saves it; the next start reads it back and chooses
 * nothing.
 */
public class QualityTest {
	@BeforeClass
	public static void start() throws Exception {
		StandIn.open("");
	}

	@AfterClass
	public static void close() throws Exception {
		StandIn.stop();
	}

	@Test
	public void theFirstStartChoosesThePresetAndTheNextKeepsIt() throws Exception {
		File file = new File(ClassLoaderHelper.directory, "data.dat");
		byte[] saved = Files.readAllBytes(file.toPath());
		assertEquals(46, saved.length);
		assertEquals(1, GraphicsSettings.detectQualityCalls);
		int preset = PlayerActionSender.preferences.presetTier;
		assertEquals(preset, new GraphicsSettings(ConnectionHolder.connection).presetTier);
		StandIn.restart();
		StandIn.await(StandIn.FORM, () -> ZenLogin.active());
		assertEquals(1, GraphicsSettings.detectQualityCalls);
		assertEquals(preset, PlayerActionSender.preferences.presetTier);
		assertArrayEquals(saved, Files.readAllBytes(file.toPath()));
	}
}
