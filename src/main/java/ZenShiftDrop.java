/**
 * While shift is held, moves an inventory item's Drop entry to the top of the
 * menu that a click has just built.
 */
final class ZenShiftDrop {
	/** Key code checked for shift. */
	static final int SHIFT = 81;

	// menu entry op and interface id of an inventory Drop entry
	static final int IF_OP = 22;
	static final int INVENTORY = 149;

	private ZenShiftDrop() {
	}

	/**
	 * Builds the menu entries for a click, then moves Drop to the top if shift is held.
	 */
	static void clickWithShiftDrop(byte marker, int unused, ClickContext context, int selectedIndex) {
		// Count what this click appended so only this menu is examined.
		int before = ActionCounter.count;
		EntityMenuBuilder.addEntityMenuOptions(marker, unused, context, selectedIndex);
		int added = ActionCounter.count - before;
		// With fewer than two entries there is nothing to reorder.
		if (added < 2) {
			return;
		}

		try {
			if (shiftHeld()) {
				dropOnTop(added);
			}
		} catch (Throwable ignored) {
			// A failed reorder must not break the click.
		}
	}

	/**
	 * Whether shift is held while no input lock is set.
	 */
	static boolean shiftHeld() {
		// Any of the three input locks turns the reorder off.
		if (InputLocks.inputLockedA || InputLocks.inputLockedB || TextInput.inputLockedC) {
			return false;
		}
		ContainerLayout keyboard = KeyboardState.keyboard;
		return keyboard != null && keyboard.isPressed(SHIFT, -126);
	}

	/**
	 * Looks through the entries this click added and moves an inventory Drop
	 * entry to the front of the list.
	 */
	static boolean dropOnTop(int added) {
		NodeList2 list = DefinitionCache.list;
		if (list == null) {
			return false;
		}

		GameObjectBase head = list.sentinel;
		GameObjectBase entry = head.next;
		// Only the first `added` nodes after the head are examined; a non-entry node stops the
		// search.
		for (int i = 0; i < added; i++, entry = entry.next) {
			if (entry == null || entry == head || !(entry instanceof MenuEntry)) {
				// End of the list, or a node that is not a menu entry.
				return false;
			}

			MenuEntry row = (MenuEntry) entry;
			// The unsigned shift keeps only the top 16 bits of the component id.
			if (row.action == IF_OP && (row.componentId >>> 16) == INVENTORY && isDrop(row.option)) {
				// When the entry is already first, nothing moves but it still counts as found.
				if (entry != head.next) {
					list.addLast(true, row);
				}
				return true;
			}
		}

		return false;
	}

	/** Strips {@code <tags>} and compares the plain text with "Drop". */
	static boolean isDrop(String text) {
		if (text == null) {
			return false;
		}

		StringBuilder plain = new StringBuilder(text.length());
		boolean tag = false;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '<') {
				tag = true;
			} else if (c == '>') {
				tag = false;
			} else if (!tag) {
				plain.append(c);
			}
		}
		// Tags are removed and the rest is trimmed, so "<b> Drop </b>" matches but "Drop all" does
		// not. An unclosed '<' hides the remainder of the text.
		return plain.toString().trim().equalsIgnoreCase("Drop");
	}
}
