import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job 5 through the running client: the two stones in the far corner of the login region (loc 40, model 90) use
 * texture 0 of archive 10, a chain of four operations whose output yields no level.
 */
public class TextureTest {
	@BeforeClass
	public static void start() throws Exception {
		StandIn.start("");
	}

	@AfterClass
	public static void close() throws Exception {
		StandIn.stop();
	}

	@Test
	public void aLocationsTextureReachesTheToolkitOnceGenerated() throws Exception {
		PrimaryCanvas2 toolkit = (PrimaryCanvas2) ToolkitHolder.toolkit;
		StandIn.await(() -> toolkit.texturePixels.containsKey(0));
		int[] pixels = toolkit.texturePixels.get(0);
		assertEquals(128 * 128, pixels.length);
		for (int pixel : pixels)
			assertEquals(0xff000000, pixel);
		// Both stones' models asked for it; the second and every later ask come from the cache.
		TextureInfo info = (TextureInfo) TextureStore.textureCache.get(0, 0);
		assertSame(info, SpriteSource.sourceType.getInfo(0, 0));
		assertSame(info.pixels, SpriteSource.sourceType.getInfo(0, 0).pixels);
	}
}
