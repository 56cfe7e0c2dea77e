/**
 * Holds typeId as one shared static int, starting at 1405.
 */
final class DebugState {
	static int typeId = 1405;
}
