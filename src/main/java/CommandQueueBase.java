/**
 * Holds one shared pending index, which starts at -1 until set.
 */
final class CommandQueueBase {
	static int pendingIndex = -1;
}
