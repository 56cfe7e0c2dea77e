import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Canvas;
import java.util.Arrays;

import org.junit.Test;

/**
 * The minimap's hint arrow (TimeSource.drawMinimapMarker): for a far target it sits on the rim
 * toward it, turned with the camera (the map and its icons turning together is MinimapTest's).
 */
public class MinimapRulesTest {
	private static final Canvas canvas = new Canvas();
	private static PrimaryCanvas2 toolkit;
	private static final ClickContext minimap = new ClickContext();

	private static PathUtils setUp() {
		canvas.setSize(152, 152);
		toolkit = new PrimaryCanvas2(canvas, null);
		minimap.width = minimap.height = 152;
		int[] offsets = new int[152];
		int[] lengths = new int[152];
		Arrays.fill(lengths, 152);
		return toolkit.createMask(152, 152, offsets, lengths);
	}

	private static int[] one(int colour, int size) {
		int[] pixels = new int[size * size];
		Arrays.fill(pixels, colour);
		return pixels;
	}

	@Test
	public void farTargetArrowOnTheRimTowardIt() {
		PathUtils mask = setUp();
		MinimapSprites.markerSprites = new DrawableSprite[1];
		MinimapArrows.arrowSprites = new DrawableSprite[] { toolkit.createSprite(one(0xffffff00, 4), 0, 4, 4, 4) };
		// 40 tiles east with the camera a quarter turn round: the arrow stands at the top rim
		// (76 - 10 from the centre), as the dots turn (east goes up).
		CameraAngles.cameraAngle = 12288;
		TimeSource.drawMinimapMarker((byte) 126, 0, minimap, 0, mask, 0, 360000L, 160, 0);
		int count = 0, sumX = 0, sumY = 0;
		for (int y = 0; y < 152; y++)
			for (int x = 0; x < 152; x++)
				if (toolkit.rows[y][x] == 0xffff00) {
					sumX += x;
					sumY += y;
					count++;
				}
		assertTrue(count > 0);
		assertEquals(76, sumX / count, 2);
		assertEquals(76 - 66, sumY / count, 2);
	}
}
