final class LocRenderer {
	// A ground decoration covers its own tile only.
	static final void drawLoc(Canvas2 canvas, SceneEntity loc, int plane, int x, int y) {
		OverlayRenderer.mergeWithNeighbours(canvas, loc, plane, x, y, 1, 1);
	}
}
