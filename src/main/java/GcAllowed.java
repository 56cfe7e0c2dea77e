final class GcAllowed {
	static boolean allowed = true;
	// The world map's scroll position, in tiles from the area's base (FrameData.targetY the other axis).
	static int targetX;
}
