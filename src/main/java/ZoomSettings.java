final class ZoomSettings {
	// The tile width in fine units of the scene set up last.
	static int tileUnits;
}
