final class DisplayUpdater {
	// A new preset can change the display size cap: the viewport is laid out again.
	static final void update(int dummy) {
		GroundEntity.applyViewportSize(81);
	}
}
