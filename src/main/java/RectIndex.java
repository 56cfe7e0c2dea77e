/**
 * Sets how many of RectPool.rects SceneLoader.invalidateRegion tests, starting from index 0.
 */
final class RectIndex {
	static int count;
}
