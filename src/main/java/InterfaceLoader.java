final class InterfaceLoader {
	// True once the components of interface group are decoded; loads them on the first call.
	static final boolean prepare(boolean dummy, int group) {
		return ClickContextStore.entries[group] != null || ClickContextLoader.load(group, 0);
	}
}
