/**
 * Holds the cross sprite value as one shared int, zero by default.
 */
final class CrossMarker {
	static int crossSprite;
}
