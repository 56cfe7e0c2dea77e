final class EllipseRenderer {
	// Unclipped ellipse ring: the whole ellipse in colour, then the part inside the band of the
	// given thickness in innerColour.
	static final void drawEllipseFast(int radiusX, int dummy, int radiusY, int centerX, int centerY, int colour, int innerColour, int thickness) {
		DrawUtils.drawEllipse(false, centerX, radiusX, radiusY, centerY, colour);
		if (radiusX > thickness && radiusY > thickness)
			DrawUtils.drawEllipse(false, centerX, radiusX - thickness, radiusY - thickness, centerY, innerColour);
	}
}
