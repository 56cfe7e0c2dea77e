import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Canvas;
import java.util.Arrays;

import org.junit.Test;

/**
 * The minimap's rotation: the map image (turned as SampleWriter.draw turns it) and a dot
 * (GridEntity.drawMarker) at the same tile land on the same pixel at every camera angle, and a
 * hint arrow (TimeSource.drawMinimapMarker) for a far target sits on the rim toward it.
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
	public void mapAndDotsTurnTogether() {
		PathUtils mask = setUp();
		// A 104-tile scene, the player on tile 52, 52; tile 58, 52 (six east) is red on the map.
		int[] map = new int[512 * 512];
		for (int i = 0; i < 4; i++)
			for (int j = 0; j < 4; j++)
				map[48 + 4 * 58 + i + (48 + 4 * (103 - 52) + j) * 512] = 0xffff0000;
		DrawableSprite image = toolkit.createSprite(map, 0, 512, 512, 512);
		DrawableSprite dot = toolkit.createSprite(one(0xff00ff00, 2), 0, 2, 2, 2);
		int centre = 52 * 512 + 256;
		// Rows keep RGB only.
		for (int yaw : new int[] { 0, 4096, 2048, 12288 }) {
			CameraAngles.cameraAngle = yaw;
			for (int[] row : toolkit.rows)
				Arrays.fill(row, 0);
			int angle = (int) -CameraAngles.cameraAngle + CameraOffsets.yawOffset & 0x3fff;
			image.drawRotated(76.0F, 76.0F, centre / 128 + 48, 48 + 104 * 4 - centre / 128, 4096, angle << 2, mask, 0, 0);
			int redX = 0, redY = 0, red = 0;
			for (int y = 0; y < 152; y++)
				for (int x = 0; x < 152; x++)
					if (toolkit.rows[y][x] == 0xff0000) {
						redX += x;
						redY += y;
						red++;
					}
			assertTrue(red > 0);
			GridEntity.drawMarker(4 * 52 + 2 - centre / 128, 4 * 58 + 2 - centre / 128, 0, 0, mask, minimap, dot, 100);
			int green = 0;
			for (int y = 0; y < 152; y++)
				for (int x = 0; x < 152; x++)
					if (toolkit.rows[y][x] == 0x00ff00) {
						assertEquals(redX / red, x, 2);
						assertEquals(redY / red, y, 2);
						green++;
					}
			assertTrue(green > 0);
		}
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
