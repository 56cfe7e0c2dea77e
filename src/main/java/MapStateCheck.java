final class MapStateCheck {
	// Modes 1 and 2 show the scene away from the local player (with Model.isRenderMode's 3 and 4).
	static final boolean isActive(byte dummy, int mode) {
		return mode == 1 || mode == 2;
	}
}
