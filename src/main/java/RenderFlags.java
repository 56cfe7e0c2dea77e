final class RenderFlags {
	// Set when a graphics setting changed and the scene must be lit and drawn again.
	static boolean dirty;
}
