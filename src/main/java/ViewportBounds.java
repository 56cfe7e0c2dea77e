final class ViewportBounds {
	static int unusedCount;
	static int viewX;
}
