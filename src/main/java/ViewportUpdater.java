final class ViewportUpdater {
	// Hands the faded environment's ambient light to the toolkit.
	static final void update(int dummy) {
		ToolkitHolder.toolkit.setAmbient(ViewSettings.lightScale);
	}
}
