/**
 * Holds one redraw flag per RectPool rectangle at the same index, which invalidateRegion sets on
 * overlap.
 */
final class RedrawRequests {
	static boolean[] requested = new boolean[100];
}
