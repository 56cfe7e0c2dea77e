final class RequestQueue {
	int size;
	static ObjectPool pool;
	static int addMenuEntryCount;
	static int toStringCount;
	static int frameIndex = 0;
	static Canvas2 canvas;
	static boolean stopped = false;
	static int pendingCount;
	static Mixer mixer;

	@Override
	public final String toString() {
		toStringCount++;
		// Always throws, so string concatenation or logging of this object fails.
		throw new IllegalStateException();
	}

	static final void addMenuEntry(int option, long key, boolean suppressed, int argument, String name, int cursor,
			int value, String text, int extra, boolean primaryFlag, boolean secondaryFlag) {
		addMenuEntryCount++;
		// Nothing is queued while requests are blocked or once 500 are pending. Suppressed
		// requests are dropped after their cursor is resolved.
		if (!MenuFlagHolder.menuOpen && ActionCounter.count < 500) {
			// -1 selects the default cursor
			int resolvedCursor = ~cursor != 0 ? cursor : CursorState.defaultCursor;
			if (!suppressed) {
				MenuEntry entry = new MenuEntry(name, text, resolvedCursor, value, extra, key, argument, option,
						primaryFlag, secondaryFlag);
				// The newest entry goes next to the sentinel: sentinel.next is the menu's top entry.
				DefinitionCache.list.addLast(true, entry);
				ActionCounter.count++;
			}
		}
	}

	public static void reset(boolean keepPool) {
		canvas = null;
		if (!keepPool) {
			pool = null;
		}
	}

	RequestQueue(int index, int size) {
		this.size = size;
	}
}
