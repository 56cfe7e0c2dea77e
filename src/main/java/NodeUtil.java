final class NodeUtil {
	static int[] waveTable;

	/**
	 * Links replacement into the queue just before old, so that it takes old's place in use order
	 * once old is unlinked.
	 */
	static final void linkReplacement(int dummy, DualNode old, DualNode replacement) {
		replacement.next = old;
		replacement.previous = old.previous;
		replacement.previous.next = replacement;
		old.previous = replacement;
	}
}
