final class NpcActions {
	// NPC actions: use on (57), the five options (12, 60, 13, 51, 49) and examine (1004).
	static final boolean isNpcAction(int action, boolean dummy) {
		return action == 57 || action == 12 || action == 60 || action == 13 || action == 51 || action == 49 || action == 1004;
	}
}
