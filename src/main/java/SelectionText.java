/**
 * Holds two static strings, localName and targetName, both null initially.
 */
final class SelectionText {
	static String localName;
	static String targetName;
}
