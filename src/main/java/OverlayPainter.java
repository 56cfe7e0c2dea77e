final class OverlayPainter {
	// Draws the interface attached to a container inside the container's clip, once loaded.
	static final void paint(int y, int interfaceId, int left, int bottom, int right, int top, boolean dummy, int x,
			int slot) {
		if (ClickContextLoader.load(interfaceId, 0))
			ComponentRenderer.drawComponents(slot, left, x, ClickContextStore.entries[interfaceId], -79, -1, top,
					right, bottom, y);
	}
}
