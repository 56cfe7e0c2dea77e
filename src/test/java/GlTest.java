import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * With the GL toolkit (1) chosen in the saved graphics settings (written before the start:
 * no packet or input chooses it), the client makes its GL context on the canvas through the jaggl
 * stand-in; each plane's ground and a scenery location's model are given to device buffers
 * (VertexBufferObjects, filled through a mapping), and at each frame's scene flush the particles of
 * the local player's cape become the sprite batch's quads, turned to the scene camera that the
 * toolkit gives the device.
 */
public class GlTest {
	@BeforeClass
	public static void start() throws Exception {
		ClassLoaderHelper.directory = Files.createTempDirectory("settings").toFile();
		GraphicsSettings settings = new GraphicsSettings(new ClassLoaderHelper());
		settings.toolkitType = 1;
		settings.saveSettings(0, new ClassLoaderHelper());
		StandIn.start(StandIn.script(200, "31|53"));
	}

	@AfterClass
	public static void stop() throws Exception {
		StandIn.stop();
	}

	// The model of a stone on the scene's tiles, once the scene has taken it.
	private static GlModel stone() {
		for (int x = 0; x < SceneBounds.sizeX; x++) {
			for (int y = 0; y < SceneExtent.sizeY; y++) {
				SceneTile tile = SceneTiles.tiles == null ? null : SceneTiles.tiles[0][x][y];
				for (WindowHelper link = tile == null ? null : tile.entityLink; link != null; link = link.next) {
					if (link.entity instanceof SceneryLoc && ((SceneryLoc) link.entity).id == 40 && ((SceneryLoc) link.entity).model != null) {
						return (GlModel) ((SceneryLoc) link.entity).model;
					}
				}
			}
		}
		return null;
	}

	@Test
	public void theSceneRunsOnTheGlDevice() throws Exception {
		assertTrue(ToolkitHolder.toolkit instanceof GlToolkit);
		GlToolkit gl = (GlToolkit) ToolkitHolder.toolkit;
		assertSame(CanvasHolder.canvas, gl.gl.canvas);
		assertNotEquals(0L, gl.context);
		// Each plane's ground: the 105 by 105 corners of the 104-tile scene, a 12-byte vertex each.
		StandIn.await(() -> SceneGround.heightMaps != null && SceneGround.heightMaps.length == 4 && SceneGround.heightMaps[3] != null);
		for (int plane = 0; plane < 4; plane++) {
			assertEquals(105 * 105 * 12, ((VertexBufferObject) ((GlGround) SceneGround.heightMaps[plane]).vertices).getSize((byte) 54));
		}
		// A stone's model (loc 40, model 90: 3 vertices and a face), taken by the scene once built:
		// a 12-byte vertex a model vertex, three 16-bit indices a face.
		GlModel[] model = new GlModel[1];
		StandIn.await(() -> (model[0] = stone()) != null);
		assertEquals(3 * 12, ((VertexBufferObject) model[0].vertices).getSize((byte) 54));
		assertEquals(6, ((VertexBufferObject) model[0].indices).getSize((byte) 54));
		// A quad of the batch: four 24-byte vertices (uv, then x, y, z floats, then colour) about a
		// particle at the player; its diagonal is 8 times the camera's right plus up, so it leaves
		// the ground's plane once the camera looks down.
		Field field = SpriteBatchRenderer.class.getDeclaredField("streamBuffer");
		field.setAccessible(true);
		NativeStreamBuffer stream = (NativeStreamBuffer) field.get(gl.sprites);
		StandIn.await(() -> {
			ByteBuffer quad = ByteBuffer.wrap(stream.buffer).order(ByteOrder.LITTLE_ENDIAN);
			float dx = quad.getFloat(56) - quad.getFloat(8);
			float dy = quad.getFloat(60) - quad.getFloat(12);
			float dz = quad.getFloat(64) - quad.getFloat(16);
			return stream.position >= 96 && Math.abs(quad.getFloat(8) - GameClient.myPlayer.renderable.x) < 1024
					&& Math.abs(quad.getFloat(16) - GameClient.myPlayer.renderable.z) < 1024
					&& Math.abs(Math.sqrt(dx * dx + dy * dy + dz * dz) - 8 * Math.sqrt(2)) < 0.5 && Math.abs(dz) > 0.5;
		});
	}
}
