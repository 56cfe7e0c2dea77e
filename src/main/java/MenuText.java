final class MenuText {
	// The line a menu entry shows: its option, then its target when it has one.
	static final String getEntryText(int dummy, Request entry) {
		if (entry.text.length() > 0)
			return entry.name + " " + entry.text;
		return entry.name;
	}
}
