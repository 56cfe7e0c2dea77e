final class ModeCheck {
	// The software toolkit (0) draws into Java memory, so a small heap limits it.
	static final boolean isLimited(int toolkitId, int dummy) {
		return toolkitId == 0;
	}
}
