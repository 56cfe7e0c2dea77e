final class RotatingSpriteState {
	// The top-level interface, or -1 for none.
	static int rootInterface = -1;
}
