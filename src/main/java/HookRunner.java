final class HookRunner {
	// Ends the target selection started from a component: the targeting flag is cleared and the
	// component drawn again.
	static final void trigger(int from, int to, int componentId) {
		TargetMode.active = false;
		ClickContext component = CacheIndex.getCacheEntry(componentId, (byte) 71);
		if (component != null)
			RegionMapping.markVisibleRegion(component, 0);
	}
}
