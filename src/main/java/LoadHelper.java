final class LoadHelper {
	// Lets the file fetcher and the AWT thread run between the world map's load steps.
	static final void pump(int dummy, boolean flag) {
		Thread.yield();
	}
}
