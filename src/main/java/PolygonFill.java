final class PolygonFill {
	// Fills the polygon of x,y pairs row by row between the edge crossings (even-odd rule).
	static final void fillPolygon(Canvas2 canvas, int[] points, int colour) {
		fillPolygon(canvas, points, colour, null, null, 0, 0);
	}

	/**
	 * As above, each span also cut to the mask whose top-left is at (maskX, maskY): mask row r
	 * covers lengths[r] pixels from offsets[r]. Rows outside the mask are not filled.
	 */
	static final void fillPolygon(Canvas2 canvas, int[] points, int colour, int[] offsets, int[] lengths, int maskX, int maskY) {
		int count = points.length / 2;
		int top = Integer.MAX_VALUE;
		int bottom = Integer.MIN_VALUE;
		for (int i = 0; i < count; i++) {
			top = Math.min(top, points[i * 2 + 1]);
			bottom = Math.max(bottom, points[i * 2 + 1]);
		}
		int[] crossings = new int[count];
		for (int y = top; y < bottom; y++) {
			int row = y - maskY;
			if (offsets != null && (row < 0 || row >= offsets.length))
				continue;
			int found = 0;
			// A crossing is taken at the row's centre, so shared vertices count once.
			for (int i = 0, j = count - 1; i < count; j = i++) {
				int y1 = points[i * 2 + 1];
				int y2 = points[j * 2 + 1];
				if (y1 <= y != y2 <= y) {
					int x1 = points[i * 2];
					int x2 = points[j * 2];
					crossings[found++] = x1 + (int) ((long) (x2 - x1) * (2 * (y - y1) + 1) / (2 * (y2 - y1)));
				}
			}
			java.util.Arrays.sort(crossings, 0, found);
			for (int k = 0; k + 1 < found; k += 2) {
				int left = crossings[k];
				int right = crossings[k + 1];
				if (offsets != null) {
					left = Math.max(left, maskX + offsets[row]);
					right = Math.min(right, maskX + offsets[row] + lengths[row]);
				}
				if (left < right)
					canvas.fillRect(left, y, right - left, 1, colour, 1);
			}
		}
	}
}
