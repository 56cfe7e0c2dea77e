final class RenderHelper {
	
	static AtmosphereSettings[][] settings;
	static int rotateCount;
	static int processCount;
	static int unusedCount;
	
	public static void clearTables(int check) {
		table = null;
		int i = 19 % ((check - -12) / 47);
		settings = null;
	} 
	
	static boolean flag = false;
	static int[] table = new int[32];
	
	static final int getRotatedValue(int rotation, int x, int mask, int y, int nw, int flags, int se) {
		rotateCount++;
		int quarter = rotation & 0x3;
		if ((flags & mask) == 1) {
			int swap = y;
			y = x;
			x = swap;
		}
		if (quarter == 0) {
			return nw;
		}
		if (quarter == 1) {
			return 7 + (-se - y - -1);
		}
		if (quarter == 2) {
			return 8 + -x + -nw;
		}
		return se;
	}

	// Uses the unclipped routines when the area lies inside the bounds, the clipping ones otherwise.
	static final void processTile(int left, int flags, int right, int x, int y, int check, int z) {
		if (check == 10626) {
			if (left >= OutgoingOpcode.unusedOpcodeCount && ViewBounds.clipRight >= right && y >= ReachCheck.clipTop && z <= ClipState.clipBottom) {
				if (flags != 1)
					Alignment.fillRows(x, (byte) -113, left, flags, y, right, z);
				else
					LineDrawer.drawUnclipped(left, y, false, z, x, right);
			} else if (flags == 1) {
				RotatingActor.fillSpanTiles(z, y, (byte) 124, left, x, right);
			} else
				ClippedLineDrawer.draw(z, left, right, (byte) -77, y, flags, x);
			processCount++;
		}
	} 

	// Fills the box of rows top to bottom and columns left to right - 1, cut to the raster clip.
	static final void drawQuad(int top, int right, int colour, int bottom, int dummy, int left) {
		left = Math.max(left, OutgoingOpcode.unusedOpcodeCount);
		right = Math.min(right, ViewBounds.clipRight);
		for (int row = Math.max(top, ReachCheck.clipTop); row <= bottom && row < ClipState.clipBottom; row++)
			ScanlineRenderer.fillSpan(right, left, false, colour, GameApplet.pixelRows[row]);
	}

	public RenderHelper() {
		/* empty */
	} 
}
