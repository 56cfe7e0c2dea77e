/**
 * Holds three shared label strings, each starting as an empty string rather than null.
 */
final class ChatLabels {
	static String label = "";
	static String selectionPrefix = "";
	static String useLabel = "";
}
