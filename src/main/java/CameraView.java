final class CameraView {
	// Unclipped box [startX, endX) x [startY, endY): a border of the given thickness in colour
	// around an inside of innerColour.
	static final void drawAreaFast(int dummy, int startY, int thickness, int endY, int colour, int innerColour, int endX, int startX) {
		for (int y = startY; y < endY; y++) {
			int[] row = GameApplet.pixelRows[y];
			ScanlineRenderer.fillSpan(endX, startX, false, colour, row);
			if (y >= startY + thickness && y < endY - thickness)
				ScanlineRenderer.fillSpan(endX - thickness, startX + thickness, false, innerColour, row);
		}
	}
}
