final class MenuRefresher {
	/**
	 * Closes the menu of a loaded scene, so the next frame builds it anew.
	 */
	static final void refresh(int dummy, int sceneIndex) {
		if (sceneIndex >= 0)
			MenuHelper.resetState(888113385);
	}
}
