final class EventQueue2 {
	static LruCache eventCache = new LruCache(64);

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
