final class VisibilityMap {
	// Tiles around the camera, 2r+2 square for a view radius r.
	static boolean[][] flags;
}
