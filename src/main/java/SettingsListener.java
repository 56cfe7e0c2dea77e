/**
 * Told when the settings have changed.
 */
interface SettingsListener {
	void onChange(int dummy);
}
