/**
 * Holds the static int scrollbarSprite, zero until it is assigned.
 */
final class ScrollbarImage {
	static int scrollbarSprite;
}
