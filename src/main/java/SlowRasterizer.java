final class SlowRasterizer {
	// Fills the rectangle from (startX, startY) to (endX, endY) cut to the raster clip rectangle.
	static final void fillRectangleSlow(int endX, int endY, int colour, int dummy, int startX, int startY) {
		if (startX < OutgoingOpcode.clipLeft)
			startX = OutgoingOpcode.clipLeft;
		if (endX > ViewBounds.clipRight)
			endX = ViewBounds.clipRight;
		if (startY < ReachCheck.clipTop)
			startY = ReachCheck.clipTop;
		if (endY > ClipState.clipBottom)
			endY = ClipState.clipBottom;
		if (startX <= endX && startY <= endY)
			FontHolder.fillRectangle(colour, startX, startY, 36864, endX, endY);
	}
}
