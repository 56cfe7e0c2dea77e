import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * A window's scroll area clips its rows to its box. Window 12 (300 by 200, colour 2b2520)
 * opens in the root's layer 16; its scroll area (layer 3: 280 by 150 at 10, 26; 20 white lines,
 * "Line 1" to "Line 20", 20 apart, their glyphs 9 high from 3) scrolled to 100 by 33 shows lines 6
 * to 13, the last cut at the box, and nothing of them below it, in the frame shown on the canvas.
 * At the test's step, 33 scrolls it to 1000, which its layer's layout clamps to the end.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ScrollClipTest {
	@BeforeClass
	public static void start() throws Exception {
		StandIn.start("100 31 0224\n100 16 02240010000c\n1000 33 000c00030064\nnext 33 000c000303e8\n");
	}

	@AfterClass
	public static void close() throws Exception {
		StandIn.stop();
	}

	private static int[] shown;
	private static int width;
	// The window's top left in the frame: the first pixel of its colour.
	private static int x, y;

	// Takes the frame shown on the canvas; true once the window is in it.
	private static boolean frame() {
		BufferedImage image = ((PrimaryCanvas2) ToolkitHolder.toolkit).image;
		width = image.getWidth();
		shown = image.getRGB(0, 0, width, image.getHeight(), null, 0, width);
		for (int i = 0; i < shown.length; i++) {
			if ((shown[i] & 0xffffff) == 0x2b2520) {
				x = i % width;
				y = i / width;
				return y > 0;
			}
		}
		return false;
	}

	// Whether a pixel of the colour shows in the box of the window, from its top left.
	private static boolean shows(int colour, int left, int top, int right, int bottom) {
		for (int row = y + top; row < y + bottom; row++) {
			for (int column = x + left; column < x + right; column++) {
				if ((shown[row * width + column] & 0xffffff) == colour) {
					return true;
				}
			}
		}
		return false;
	}

	private static int scrollY() {
		return CacheIndex.getCacheEntry(12 << 16 | 3, (byte) 71).scrollY;
	}

	@Test
	public void theScrollAreaClipsItsRows() throws Exception {
		StandIn.await(() -> scrollY() == 100 && frame() && shows(0xffffff, 10, 166, 290, 176));
		assertTrue(shows(0xffffff, 10, 26, 290, 46));
		assertTrue(shows(0x2b2520, 10, 176, 290, 200));
		assertFalse(shows(0xffffff, 10, 176, 290, 200));
	}

	@Test
	public void theScrollToTheEndIsClampedAndCutAtTheTop() throws Exception {
		// 1000 is clamped to 250 (the lines' 400 less the box's 150): line 13 shows its glyphs' last 2
		// rows at the box's top, line 14 starts 13 below it, and the last, line 20, ends 142 below it.
		StandIn.server.next();
		StandIn.await(() -> scrollY() == 250 && frame() && shows(0xffffff, 10, 26, 290, 28));
		assertFalse(shows(0xffffff, 10, 28, 290, 39));
		assertTrue(shows(0xffffff, 10, 39, 290, 40));
		assertTrue(shows(0xffffff, 10, 159, 290, 168));
		assertFalse(shows(0xffffff, 10, 168, 290, 200));
	}
}
