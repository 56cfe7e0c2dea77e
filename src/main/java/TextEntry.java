/**
 * Holds one shared TextTable whose only entry is "Continue".
 */
final class TextEntry {
	static TextTable continueText = new TextTable("Continue");
}
