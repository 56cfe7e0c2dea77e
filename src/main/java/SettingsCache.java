/**
 * Holds the static string settingsString, null until it is assigned.
 */
final class SettingsCache {
	static String settingsString;
}
