import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job 3: a window's scroll area clips its rows to its box. Window 12 (300 by 200, colour 2b2520)
 * opens in the root's layer 16; its scroll area (layer 3: 280 by 150 at 10, 26) scrolled to 100 by
 * 33 shows lines 6 to 13 of its 20 white rows, the last cut at the box, and nothing of them below
 * it, in the frame shown on the canvas.
 */
public class ScrollClipTest {
	@BeforeClass
	public static void start() throws Exception {
		StandIn.start("100 31 0224\n100 16 02240010000c\n1000 33 000c00030064\n");
	}

	@AfterClass
	public static void close() throws Exception {
		StandIn.stop();
	}

	private static int[] shown;
	private static int width;

	// Whether a pixel of the colour shows in the box of the frame.
	private static boolean shows(int colour, int left, int top, int right, int bottom) {
		for (int y = top; y < bottom; y++) {
			for (int x = left; x < right; x++) {
				if ((shown[y * width + x] & 0xffffff) == colour) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void theScrollAreaClipsItsRows() throws Exception {
		int[] window = new int[2];
		StandIn.await(() -> {
			BufferedImage image = ((PrimaryCanvas2) ToolkitHolder.toolkit).image;
			width = image.getWidth();
			shown = image.getRGB(0, 0, width, image.getHeight(), null, 0, width);
			// The window's top left: the first pixel of its colour.
			for (int i = 0; i < shown.length; i++) {
				if ((shown[i] & 0xffffff) == 0x2b2520) {
					window[0] = i % width;
					window[1] = i / width;
					break;
				}
			}
			return CacheIndex.getCacheEntry(12 << 16 | 3, (byte) 71).scrollY == 100 && window[1] > 0
					&& shows(0xffffff, window[0] + 10, window[1] + 166, window[0] + 290, window[1] + 176);
		});
		int x = window[0], y = window[1];
		assertTrue(shows(0xffffff, x + 10, y + 26, x + 290, y + 46));
		assertTrue(shows(0x2b2520, x + 10, y + 176, x + 290, y + 200));
		assertFalse(shows(0xffffff, x + 10, y + 176, x + 290, y + 200));
	}
}
