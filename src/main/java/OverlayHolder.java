/**
 * Holds a shared ClickContext reference, which stays null until it is assigned.
 */
final class OverlayHolder {
	static ClickContext activeOverlay;
}
