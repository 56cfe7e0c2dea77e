/**
 * Static drag id starting at -1, settings listeners and one pending AsyncRequest.
 */
final class ScriptState {
	static int dragId = -1;
	static SettingsListener[] listeners;
	static AsyncRequest pendingRequest;
}
