import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Through the running client: the two stones in the far corner of the login region (loc 40, model 90) use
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
		// The toolkit asks for it when it is given a stone's model; the texture is then kept.
		StandIn.await(() -> TextureStore.textureCache.get(0, 0) != null);
		TextureInfo info = (TextureInfo) TextureStore.textureCache.get(0, 0);
		assertEquals(128 * 128, info.pixels.length);
		for (int pixel : info.pixels)
			assertEquals(0xff000000, pixel);
		// Both stones' models asked for it; the second and every later ask come from the cache.
		assertSame(info, SpriteSource.sourceType.getInfo(0, 0));
		assertSame(info.pixels, SpriteSource.sourceType.getInfo(0, 0).pixels);
	}
}
