/**
 * Holds static raster helpers. getRotatedValue maps a coordinate inside a rotated object: the
 * width and height are swapped when the masked object rotation is 1, quarter 0 returns x, quarter
 * 1 returns 8 minus y minus height, quarter 2 returns 8 minus width minus x, and quarter 3 returns
 * y, so x 2 with width 3 at quarter 2 gives 3. drawBorder runs only for check 10626 and chooses
 * the unclipped or clipping routines by bounds and by whether thickness is 1. drawQuad clamps
 * columns and rows to the shared clip fields.
 */
final class RenderHelper {
	
	static AtmosphereSettings[][] settings;
	static int rotateCount;
	static int drawBorderCount;
	static int unusedCount;
	
	public static void clearTables(int check) {
		table = null;
		int i = 19 % ((check - -12) / 47);
		settings = null;
	} 
	
	static boolean flag = false;
	static int[] table = new int[32];
	
	static final int getRotatedValue(int rotation, int sizeX, int mask, int sizeY, int x, int locRotation, int y) {
		rotateCount++;
		int quarter = rotation & 0x3;
		if ((locRotation & mask) == 1) {
			int swap = sizeY;
			sizeY = sizeX;
			sizeX = swap;
		}
		if (quarter == 0) {
			return x;
		}
		if (quarter == 1) {
			return 7 + (-y - sizeY - -1);
		}
		if (quarter == 2) {
			return 8 + -sizeX + -x;
		}
		return y;
	}

	// Uses the unclipped routines when the area lies inside the bounds, the clipping ones otherwise.
	static final void drawBorder(int left, int thickness, int right, int colour, int top, int check, int bottom) {
		if (check == 10626) {
			if (left >= OutgoingOpcode.clipLeft && ViewBounds.clipRight >= right && top >= ReachCheck.clipTop && bottom <= ClipState.clipBottom) {
				if (thickness != 1)
					Alignment.fillRows(colour, (byte) -113, left, thickness, top, right, bottom);
				else
					LineDrawer.drawUnclipped(left, top, false, bottom, colour, right);
			} else if (thickness == 1) {
				RotatingActor.fillSpanTiles(bottom, top, (byte) 124, left, colour, right);
			} else
				ClippedLineDrawer.draw(bottom, left, right, (byte) -77, top, thickness, colour);
			drawBorderCount++;
		}
	} 

	// Fills the box of rows top to bottom and columns left to right - 1, cut to the raster clip.
	static final void drawQuad(int top, int right, int colour, int bottom, int dummy, int left) {
		left = Math.max(left, OutgoingOpcode.clipLeft);
		right = Math.min(right, ViewBounds.clipRight);
		for (int row = Math.max(top, ReachCheck.clipTop); row <= bottom && row < ClipState.clipBottom; row++)
			ScanlineRenderer.fillSpan(right, left, false, colour, GameApplet.pixelRows[row]);
	}

	public RenderHelper() {
		/* empty */
	} 
}
