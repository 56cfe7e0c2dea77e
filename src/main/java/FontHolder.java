final class FontHolder {
	static Font2 alternateFont;

	// Fills the half-open rectangle [x1, x2) x [y1, y2) of the frame buffer; no clipping.
	static final void fillRectangle(int colour, int x1, int y1, int unused, int x2, int y2) {
		for (int y = y1; y < y2; y++)
			ScanlineRenderer.fillSpan(x2, x1, false, colour, GameApplet.pixelRows[y]);
	}
}
