/**
 * Holds one shared int, which starts at -1 until it is assigned.
 */
final class PendingTargets {
	static int pendingId = -1;
}
