/**
 * A hundred ignore names, as long as IgnoreEntry.previousNames; unset slots are null.
 */
final class IgnoreNameList {
	static String[] ignoreNames = new String[100];
}
