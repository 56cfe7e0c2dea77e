final class SharedUtils {
	// The one-pixel outline of the box (left, top) to (right, bottom), cut to the raster clip.
	static final void fillSpanTiles(int bottom, int top, byte unused, int left, int colour, int right) {
		int clipLeft = OutgoingOpcode.unusedOpcodeCount;
		int clipRight = ViewBounds.clipRight;
		int spanLeft = Math.max(left, clipLeft);
		int spanRight = Math.min(right, clipRight);
		for (int row = Math.max(top, ReachCheck.clipTop); row <= bottom && row <= ClipState.clipBottom; row++) {
			int[] pixels = GameApplet.pixelRows[row];
			if (row == top || row == bottom) {
				if (spanLeft < spanRight)
					ScanlineRenderer.fillSpan(spanRight, spanLeft, false, colour, pixels);
			} else {
				if (left >= clipLeft && left < clipRight)
					pixels[left] = colour;
				if (right >= clipLeft && right < clipRight)
					pixels[right] = colour;
			}
		}
	}
}
