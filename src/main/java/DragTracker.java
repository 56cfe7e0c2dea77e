/**
 * Holds whether a drag is active, false until some code sets it.
 */
final class DragTracker {
	static boolean active;
}
