import static org.junit.Assert.assertArrayEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The settings file: a damaged one (too short for its version) leaves the defaults (what is saved
 * read back is SettingsTest's).
 */
public class SettingsRulesTest {
	private static byte[] written(GraphicsSettings settings) {
		StreamBuffer buffer = new StreamBuffer(100);
		settings.writeSettings(buffer, (byte) 98);
		return java.util.Arrays.copyOf(buffer.buffer, buffer.position);
	}

	@Test
	public void aDamagedFileGivesTheDefaults() throws Exception {
		ClassLoaderHelper.directory = Files.createTempDirectory("settings").toFile();
		ClassLoaderHelper helper = new ClassLoaderHelper();
		byte[] defaults = written(new GraphicsSettings(helper));
		Files.write(new File(ClassLoaderHelper.directory, "data.dat").toPath(), new byte[] { 22, 1, 0, 0 });
		assertArrayEquals(defaults, written(new GraphicsSettings(helper)));
	}
}
