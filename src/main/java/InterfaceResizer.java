final class InterfaceResizer {
	// Lays out the root components of an attached interface inside its container's new size.
	static final void resize(int dummy, int interfaceId, int height, int width, boolean flag) {
		if (ClickContextLoader.load(interfaceId, 0))
			ScrollLayout.updateScrollAreas(-1, height, ClickContextStore.entries[interfaceId], flag, (byte) -108, width);
	}
}
