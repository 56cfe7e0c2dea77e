final class DetailConfig {
	// The detail level (0 to 2) the stored preferences ask for.
	static int level;

	static final void setLevel(int level, boolean dummy) {
		DetailConfig.level = level;
	}

	// Bytes SettingsBase.writeSettings needs: a version byte and 45 bytes of settings.
	static final int getSaveSize(int dummy) {
		return 46;
	}
}
