/**
 * Holds the static counter settingsBuilds, which starts from zero.
 */
final class SettingsStats {
	static int settingsBuilds;
}
