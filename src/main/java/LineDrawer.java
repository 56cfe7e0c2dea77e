final class LineDrawer {
	// The one-pixel outline of the box of rows startRow to endRow and columns xStart to xEnd - 1.
	static final void drawUnclipped(int xStart, int startRow, boolean dummy, int endRow, int colour, int xEnd) {
		ScanlineRenderer.fillSpan(xEnd, xStart, false, colour, GameApplet.pixelRows[startRow]);
		ScanlineRenderer.fillSpan(xEnd, xStart, false, colour, GameApplet.pixelRows[endRow]);
		for (int row = startRow + 1; row < endRow; row++) {
			GameApplet.pixelRows[row][xStart] = colour;
			GameApplet.pixelRows[row][xEnd - 1] = colour;
		}
	}

	// The line from (x1, y1) to (x2, y2), both ends included, cut to the raster clip.
	static final void drawLine(int y1, int x1, int x2, int y2, int colour, byte dummy) {
		int dx = Math.abs(x2 - x1);
		int dy = -Math.abs(y2 - y1);
		int stepX = x1 < x2 ? 1 : -1;
		int stepY = y1 < y2 ? 1 : -1;
		int error = dx + dy;
		while (true) {
			if (x1 >= OutgoingOpcode.clipLeft && x1 < ViewBounds.clipRight && y1 >= ReachCheck.clipTop && y1 < ClipState.clipBottom)
				GameApplet.pixelRows[y1][x1] = colour;
			if (x1 == x2 && y1 == y2)
				break;
			int twice = 2 * error;
			if (twice >= dy) {
				error += dy;
				x1 += stepX;
			}
			if (twice <= dx) {
				error += dx;
				y1 += stepY;
			}
		}
	}
}
