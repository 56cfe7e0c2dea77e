final class FillDrawer {
	// Fills the component's box with opaque black.
	static final void fill(int dummy, int height, int width, int y, int x, Canvas2 canvas) {
		canvas.C(x, y, width, height, 0xff000000, 0);
	}
}
