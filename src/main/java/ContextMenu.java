final class ContextMenu {
	// A menu left with a single entry closes.
	static final void reset(int dummy) {
		MenuFlagHolder.menuOpen = false;
	}
}
