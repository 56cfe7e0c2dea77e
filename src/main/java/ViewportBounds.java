final class ViewportBounds {
	static int unusedCount;
}
