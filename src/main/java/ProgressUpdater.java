import java.util.Arrays;

final class ProgressUpdater {
	// Every interface slot is redrawn, so the world map shows its new load step.
	static final void postProgress(int dummy) {
		Arrays.fill(DirtyFlags.dirty, true);
	}
}
