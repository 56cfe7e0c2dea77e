final class MenuActions {
	// Ground item actions: use on (47), the five options (2, 59, 3, 23, 6) and examine (1010).
	static final boolean isTypeAction(int action, int dummy) {
		return action == 47 || action == 2 || action == 59 || action == 3 || action == 23 || action == 6 || action == 1010;
	}

	// Takes an entry out of the menu.
	static final void discard(MenuEntry entry, int dummy) {
		entry.unlink(30604);
		ActionCounter.count--;
	}
}
