final class IndexLimits {
	// The highest detail index the heap allows: below 96 MB only 0.
	static final int getMaxIndex(int heapMegabytes, int dummy) {
		return heapMegabytes < 96 ? 0 : 2;
	}
}
