final class PlaneCamera {
	// Turns the scene view to the plane: the plane the scene is drawn and sampled on. Always succeeds.
	static final boolean buildPlane(int plane, Canvas2 canvas, byte dummy) {
		PlaneState.plane = plane;
		return true;
	}
}
