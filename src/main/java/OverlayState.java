/**
 * Holds a shared ClickContext reference, which stays null until it is assigned.
 */
final class OverlayState {
	static ClickContext overlay;
}
