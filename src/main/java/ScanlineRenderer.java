final class ScanlineRenderer {
	// Fills the half-open span [left, right) of one frame-buffer row.
	static final void fillSpan(int right, int left, boolean unused, int colour, int[] row) {
		for (int x = left; x < right; x++)
			row[x] = colour;
	}
}
