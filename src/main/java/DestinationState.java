/**
 * Holds whether the destination flag is highlighted, false by default.
 */
final class DestinationState {
	static boolean flagHighlighted;
}
