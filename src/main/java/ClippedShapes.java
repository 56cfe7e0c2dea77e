final class ClippedShapes {
	// A filled circle in the software frame, cut to the clip rectangle row by row.
	static final void fillCircleClipped(int colour, int centerY, int radius, int centerX, int dummy) {
		for (int dy = -radius; dy <= radius; dy++) {
			int y = centerY + dy;
			if (y < ReachCheck.clipTop || y > ClipState.clipBottom)
				continue;
			int half = (int) Math.sqrt(radius * radius - dy * dy);
			int left = Math.max(centerX - half, OutgoingOpcode.clipLeft);
			int right = Math.min(centerX + half + 1, ViewBounds.clipRight + 1);
			ScanlineRenderer.fillSpan(right, left, false, colour, GameApplet.pixelRows[y]);
		}
	}
}
