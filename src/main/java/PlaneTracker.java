final class PlaneTracker {
	// The plane the scene view was last built for; -1 before the first.
	static int builtPlane = -1;
}
