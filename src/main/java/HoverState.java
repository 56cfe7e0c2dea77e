/**
 * Holds hoverIndex, one static int that starts at -1 rather than zero.
 */
final class HoverState {
	static int hoverIndex = -1;
}
