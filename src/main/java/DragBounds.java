/**
 * Holds the drag's minimum y as one shared int, zero by default.
 */
final class DragBounds {
	static int minY;
}
