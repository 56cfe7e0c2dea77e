final class LayoutState {
	static int layoutMode = -1;
}
