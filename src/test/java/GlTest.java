import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job 5: with the GL toolkit (1) chosen in the saved graphics settings, the client makes its GL
 * context on the canvas through the jaggl stand-in, and the sprites' textures and the sprite
 * batch's buffer are on that device.
 */
public class GlTest {
	@BeforeClass
	public static void start() throws Exception {
		ClassLoaderHelper.directory = Files.createTempDirectory("settings").toFile();
		GraphicsSettings settings = new GraphicsSettings(new ClassLoaderHelper());
		settings.targetPreset = 1;
		settings.saveSettings(0, new ClassLoaderHelper());
		StandIn.start("");
	}

	@AfterClass
	public static void stop() throws Exception {
		StandIn.stop();
	}

	@SuppressWarnings("unchecked")
	private static <T> Map<Integer, T> device(String name) throws Exception {
		Field field = jaggl.OpenGL.class.getDeclaredField(name);
		field.setAccessible(true);
		return (Map<Integer, T>) field.get(null);
	}

	@Test
	public void theSceneRunsOnTheGlDevice() throws Exception {
		assertTrue(ToolkitHolder.toolkit instanceof GlToolkit);
		GlToolkit gl = (GlToolkit) ToolkitHolder.toolkit;
		assertSame(CanvasHolder.canvas, gl.gl.canvas);
		assertNotEquals(0L, gl.context);
		// A minimap marker's pixels are a texture, four bytes a texel (B, G, R, A).
		Field field = PrimarySprite.class.getDeclaredField("pixels");
		field.setAccessible(true);
		int[] pixels = (int[]) field.get(MinimapSprites.markerSprites[0]);
		boolean found = false;
		for (Object texels : GlTest.<Object>device("textures").values()) {
			if (texels instanceof byte[] && ((byte[]) texels).length == pixels.length * 4) {
				byte[] bytes = (byte[]) texels;
				boolean same = true;
				for (int i = 0; i < pixels.length && same; i++) {
					same = (bytes[i * 4] & 0xff | (bytes[i * 4 + 1] & 0xff) << 8 | (bytes[i * 4 + 2] & 0xff) << 16 | bytes[i * 4 + 3] << 24) == pixels[i];
				}
				found |= same;
			}
		}
		assertTrue(found);
		// The sprite batch's vertex buffer: 8191 quads of four 24-byte vertices.
		assertTrue(GlTest.<byte[]>device("buffers").values().stream().anyMatch(data -> data.length == 196584));
	}
}
