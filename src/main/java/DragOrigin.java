/**
 * Holds the drag origin's x and y as shared ints, both zero.
 */
final class DragOrigin {
	static int originX;
	static int originY;
}
