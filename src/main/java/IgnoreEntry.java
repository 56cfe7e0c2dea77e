final class IgnoreEntry {
	// Former names of the ignored accounts, parallel to the ignore list.
	static String[] previousNames = new String[100];
}
