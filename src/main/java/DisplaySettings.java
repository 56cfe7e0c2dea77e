final class DisplaySettings {
	// Whether the active name entry is kept from the display (TimedEntry.getDisplayName).
	static boolean nameHidden;
}
