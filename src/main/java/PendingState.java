final class PendingState {
	static int pendingFlags = -1;
}
