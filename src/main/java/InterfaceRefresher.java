final class InterfaceRefresher {
	/**
	 * Advances the model animations of an attached interface, starting from its root components.
	 */
	static final void refresh(boolean dummy, int interfaceId) {
		if (ClickContextLoader.load(interfaceId, 0))
			ObjectDefinition3.refreshSequences(-1, ClickContextStore.entries[interfaceId], 0);
	}
}
