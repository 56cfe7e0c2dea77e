/**
 * Keeps one shared int, destinationY, which is zero by default.
 */
final class MapPosition {
	static int destinationY;
}
