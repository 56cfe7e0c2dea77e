final class BoxDrawer {
	// A box edge of the given thickness in colour, the inside filled with innerColour.
	static final void drawBorder(int bottom, int colour, int dummy, int left, int right, int innerColour, int thickness, int top) {
		RenderHelper.drawBorder(left, thickness, right, colour, top, 10626, bottom);
		RenderHelper.drawQuad(top + thickness, right - thickness, innerColour, bottom - thickness, 23, left + thickness);
	}
}
