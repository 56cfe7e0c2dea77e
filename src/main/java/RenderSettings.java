final class RenderSettings {
	// The toolkit in use (0 software; 1, 2 and 3 the hardware ones).
	static int mode;
	static int renderMode;
}
