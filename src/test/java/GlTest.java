import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job 5: with the GL toolkit (1) chosen in the saved graphics settings, the client makes its GL
 * context on the canvas through the jaggl stand-in, and the sprites' textures and the sprite
 * batch's buffer are on that device; after the region build each plane's ground has its corners in a
 * device buffer, a scenery location's model has its vertices and faces in device buffers, and a particle of the scene
 * reaches the sprite batch's buffer at the next frame.
 */
public class GlTest {
	@BeforeClass
	public static void start() throws Exception {
		ClassLoaderHelper.directory = Files.createTempDirectory("settings").toFile();
		GraphicsSettings settings = new GraphicsSettings(new ClassLoaderHelper());
		settings.targetPreset = 1;
		settings.saveSettings(0, new ClassLoaderHelper());
		StandIn.start("100 31 0224\n");
	}

	@AfterClass
	public static void stop() throws Exception {
		StandIn.stop();
	}

	@SuppressWarnings("unchecked")
	private static <T> Map<Integer, T> device(String name) throws Exception {
		Field field = jaggl.OpenGL.class.getDeclaredField(name);
		field.setAccessible(true);
		// A copy: the client thread adds to the device meanwhile, and a copy it disturbs is taken again.
		while (true) {
			try {
				return new java.util.HashMap<>((Map<Integer, T>) field.get(null));
			} catch (java.util.ConcurrentModificationException e) {
			}
		}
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
		// Each plane's ground: corner (x, z) at 12 (x * (tilesY + 1) + z) holds x * 512, its height, z * 512.
		StandIn.await(() -> SceneGround.heightMaps != null && SceneGround.heightMaps.length == 4 && SceneGround.heightMaps[3] != null);
		for (int plane = 0; plane < 4; plane++) {
			GlGround ground = (GlGround) SceneGround.heightMaps[plane];
			ByteBuffer corners = ByteBuffer.wrap(GlTest.<byte[]>device("buffers").get(((GlBuffer) ground.vertices).bufferId)).order(ByteOrder.LITTLE_ENDIAN);
			int at = (3 * (ground.tilesY + 1) + 7) * 12;
			assertEquals(3 * 512, corners.getFloat(at), 0);
			assertEquals(ground.JA(3, 7), corners.getFloat(at + 4), 0);
			assertEquals(7 * 512, corners.getFloat(at + 8), 0);
		}
		// A scenery location's model, taken by the scene once built: its vertices, 12 bytes each, and three indices a face.
		GlModel model = null;
		for (int x = 0; model == null && x < SceneBounds.sizeX; x++) {
			for (int y = 0; model == null && y < SceneExtent.sizeY; y++) {
				SceneTile tile = SceneTiles.tiles[0][x][y];
				for (WindowHelper link = tile == null ? null : tile.windowLink; model == null && link != null; link = link.next) {
					if (link.window instanceof SceneryLoc) {
						model = (GlModel) ((SceneryLoc) link.window).createRenderer(0, 17925, gl);
					}
				}
			}
		}
		ModelData shape = model.data;
		ByteBuffer vertices = ByteBuffer.wrap(GlTest.<byte[]>device("buffers").get(((GlBuffer) model.vertices).bufferId)).order(ByteOrder.LITTLE_ENDIAN);
		assertEquals(shape.vertexCount * 12, vertices.capacity());
		int last = shape.vertexCount - 1;
		assertEquals(shape.vertexX[last], vertices.getFloat(last * 12), 0);
		assertEquals(shape.vertexY[last], vertices.getFloat(last * 12 + 4), 0);
		assertEquals(shape.vertexZ[last], vertices.getFloat(last * 12 + 8), 0);
		ByteBuffer faces = ByteBuffer.wrap(GlTest.<byte[]>device("buffers").get(((GlBuffer) model.indices).bufferId)).order(ByteOrder.LITTLE_ENDIAN);
		assertEquals(shape.faceVertexC[shape.faceCount - 1], faces.getShort(shape.faceCount * 6 - 2));
		// A particle at 1000, -200, 3000: its quad's first corner is 4 below and left of it.
		ParticleSystem system = new ParticleSystem();
		system.count = 1;
		system.x[0] = 1000;
		system.y[0] = -200;
		system.z[0] = 3000;
		system.life[0] = 1 << 30;
		ParticleManager.particles.insertNode((byte) 100, system);
		// The mouse over the game view places the scene's camera on the toolkit.
		CanvasHolder.canvas.dispatchEvent(new MouseEvent(CanvasHolder.canvas, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), 0, 260, 160, 0, false, 0));
		StandIn.await(() -> GlTest.<byte[]>device("buffers").values().stream().anyMatch(data -> data.length == 196584
				&& ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).getFloat(8) == 996
				&& ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).getFloat(12) == -204
				&& ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).getFloat(16) == 3000));
	}
}
