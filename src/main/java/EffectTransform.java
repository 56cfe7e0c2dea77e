final class EffectTransform {
	// Fills the quadrilateral (x1, y1), (x2, y2), (x3, y3), (x4, y4) in colour, cut to the raster clip.
	static final void fillQuad(byte dummy, int x1, int y1, int y3, int colour, int x2, int x3, int x4, int y2, int y4) {
		int[] xs = { x1, x2, x3, x4 };
		int[] ys = { y1, y2, y3, y4 };
		int top = Math.max(Math.min(Math.min(y1, y2), Math.min(y3, y4)), ReachCheck.clipTop);
		int bottom = Math.min(Math.max(Math.max(y1, y2), Math.max(y3, y4)), ClipState.clipBottom);
		int[] crossings = new int[4];
		for (int y = top; y < bottom; y++) {
			int found = 0;
			// An edge is cut at the row's centre, so a corner shared by two edges counts once.
			for (int i = 0, j = 3; i < 4; j = i++) {
				if (ys[i] <= y != ys[j] <= y)
					crossings[found++] = xs[i] + (int) ((long) (xs[j] - xs[i]) * (2 * (y - ys[i]) + 1) / (2 * (ys[j] - ys[i])));
			}
			java.util.Arrays.sort(crossings, 0, found);
			for (int k = 0; k + 1 < found; k += 2) {
				int left = Math.max(crossings[k], OutgoingOpcode.clipLeft);
				int right = Math.min(crossings[k + 1], ViewBounds.clipRight);
				if (left < right)
					ScanlineRenderer.fillSpan(right, left, false, colour, GameApplet.pixelRows[y]);
			}
		}
	}
}
