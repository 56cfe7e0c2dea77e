/**
 * Holds the requested display mode as a shared int, zero by default.
 */
final class DisplayModeState {
	static int requestedMode;
}
