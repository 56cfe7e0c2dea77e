import static org.junit.Assert.assertArrayEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The settings file: what is saved reads back the same, and a damaged file (too short for its
 * version) leaves the defaults.
 */
public class SettingsRulesTest {
	private static byte[] written(GraphicsSettings settings) {
		StreamBuffer buffer = new StreamBuffer(100);
		settings.writeSettings(buffer, (byte) 98);
		return java.util.Arrays.copyOf(buffer.buffer, buffer.position);
	}

	@Test
	public void savedSettingsReadBackAndADamagedFileGivesTheDefaults() throws Exception {
		ClassLoaderHelper.directory = Files.createTempDirectory("settings").toFile();
		ClassLoaderHelper helper = new ClassLoaderHelper();
		byte[] defaults = written(new GraphicsSettings(helper));
		GraphicsSettings settings = new GraphicsSettings(helper);
		settings.presetKind = 1;
		settings.levelI = 64;
		settings.flagA = false;
		settings.shortA = 1280;
		settings.saveSettings(0, helper);
		assertArrayEquals(written(settings), written(new GraphicsSettings(helper)));
		Files.write(new File(ClassLoaderHelper.directory, "data.dat").toPath(), new byte[] { 22, 1, 0, 0 });
		assertArrayEquals(defaults, written(new GraphicsSettings(helper)));
	}
}
