/**
 * Draws a rectangle cut to the clip bounds: each row is filled in colour, then refilled in
 * innerColour inside an inner box set in by thickness.
 */
final class ClippedArea {
	// CameraView.drawAreaFast cut to the clip rectangle.
	static final void drawAreaClipped(int colour, int endY, int endX, int startX, int startY, int thickness, int dummy, int innerColour) {
		int left = Math.max(startX, OutgoingOpcode.clipLeft);
		int right = Math.min(endX, ViewBounds.clipRight);
		int innerLeft = Math.max(startX + thickness, OutgoingOpcode.clipLeft);
		int innerRight = Math.min(endX - thickness, ViewBounds.clipRight);
		int bottom = Math.min(endY, ClipState.clipBottom);
		for (int y = Math.max(startY, ReachCheck.clipTop); y < bottom; y++) {
			int[] row = GameApplet.pixelRows[y];
			ScanlineRenderer.fillSpan(right, left, false, colour, row);
			// Rows within thickness of the top or bottom edge keep only the outer colour; with
			// startY 10, endY 40 and thickness 2, the inner fill covers rows 12 to 37.
			if (y >= startY + thickness && y < endY - thickness)
				ScanlineRenderer.fillSpan(innerRight, innerLeft, false, innerColour, row);
		}
	}
}
