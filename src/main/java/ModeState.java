final class ModeState {
	// The window mode in use (1 fixed, 2 resizable, 3 full screen).
	static int currentMode;
}
