final class RegionFiles {
	// Circle ring, clipped where it crosses the clip rectangle: a filled circle in colour with one
	// of radius - thickness in innerColour over it.
	static final void drawCircle(int dummy, int innerColour, int colour, int thickness, int centerX, int centerY, int radius) {
		RegionLoader.fillCircle(colour, centerX, radius, -92, centerY);
		if (radius > thickness)
			RegionLoader.fillCircle(innerColour, centerX, radius - thickness, -92, centerY);
	}
}
