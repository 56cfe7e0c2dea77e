final class NodePool {
	// How many nodes WorkerThread.freeNodes holds.
	static int size;
}
