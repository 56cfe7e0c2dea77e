final class ClippedLineDrawer {
	// The outline of the box (left, top) to (right, bottom), thickness pixels wide, cut to the raster clip.
	static final void draw(int bottom, int left, int right, byte unused, int top, int thickness, int colour) {
		for (int row = Math.max(top, ReachCheck.clipTop); row <= bottom && row <= ClipState.clipBottom; row++) {
			int[] pixels = GameApplet.pixelRows[row];
			if (row < top + thickness || row > bottom - thickness) {
				fill(pixels, left, right, colour);
			} else {
				fill(pixels, left, left + thickness, colour);
				fill(pixels, right - thickness, right, colour);
			}
		}
	}

	private static void fill(int[] pixels, int left, int right, int colour) {
		left = Math.max(left, OutgoingOpcode.clipLeft);
		right = Math.min(right, ViewBounds.clipRight);
		if (left < right)
			ScanlineRenderer.fillSpan(right, left, false, colour, pixels);
	}
}
