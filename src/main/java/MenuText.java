final class MenuText {
	// The line a menu entry shows: its option, then its target when it has one.
	static final String getEntryText(int dummy, MenuEntry entry) {
		if (entry.text.length() > 0)
			return entry.option + " " + entry.text;
		return entry.option;
	}
}
