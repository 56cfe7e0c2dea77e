/**
 * Holds one static int shared program-wide, starting at zero until it is assigned.
 */
final class ModeTracker {
	static int lastMode;
}
