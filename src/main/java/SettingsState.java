/**
 * Per-instance holder of one boolean, locked, false on construction.
 */
final class SettingsState {
	boolean locked;
}
