final class EventQueue2 {
	static LruCache eventCache = new LruCache(64);

	// A root interface just set runs its open scripts; -1 sets none.
	static final void load(int groupId) {
		if (groupId != -1)
			notifyOpened(groupId);
	}

	// Runs the open scripts of the components of an interface that has just been opened.
	static final void notifyOpened(int groupId) {
		if (!ClickContextLoader.load(groupId, 0))
			return;
		for (ClickContext component : ClickContextStore.entries[groupId]) {
			if (component != null && component.onLoadArgs != null) {
				ScriptEvent event = new ScriptEvent();
				event.source = component;
				event.args = component.onLoadArgs;
				ScriptRunner.run(event);
			}
		}
	}
}
