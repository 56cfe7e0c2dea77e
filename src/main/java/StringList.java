/**
 * A growable list of strings. items stores the entries and lastIndex marks the highest slot in
 * use. add appends by calling set one past lastIndex, and set calls grow when that index falls
 * outside the array. grow gets its new length from computeCapacity, which steps by growthFactor
 * either additively or multiplicatively. The class also holds static call counters and unrelated
 * static helpers for character tests, menu sizing and cache clearing.
 */
final class StringList {

	static IncommingOpcode opcode = new IncommingOpcode(47, -2);
	/**
	 * Only slots 0 to lastIndex count as entries; toString and toArray ignore later slots.
	 */
	private String[] items;
	private boolean exponential = false;
	private int growthFactor;
	/**
	 * A value of -1 means empty, so 1 + lastIndex is always the entry count.
	 */
	private int lastIndex = -1;
	static int panelX;
	static int growCount;
	static int setCount;
	static int toStringCount;
	static int addCount;
	static int capacityCount;
	static int alnumCount;
	static int spare616;
		static int refreshCount;
	static int resetCount;
	
	static int reserveCount;

	
	public static void clearOpcode(int check) {
		opcode = null;
		if (check != -1)
			clearOpcode(-1);
	} 
	
	final String[] toArray(int check) {
		toArrayCount++;
		// The array is sized to the entry count, so an empty list gives a zero-length array.
		String[] copy = new String[1 + lastIndex];
		if (check <= 61) {
			return null;
		}
		ArrayUtil.copy(items, 0, copy, 0, 1 + lastIndex);
		return copy;
	}
	
	static int toArrayCount;

	private final void set(int i, String string, int check) {
		setCount++;
		// Setting past the end moves lastIndex there, so any skipped slots stay null and print as
		// "null" in toString.
		if (i > lastIndex) {
			lastIndex = i;
		}
		if (i >= items.length) {
			grow(i, (byte) 124);
		}
		if (check == -1) {
			items[i] = string;
		}
	}
	
	static final boolean isAlphanumeric(int check, char c) {
		if (check != -91) {
			panelX = 115;
		}
		alnumCount++;
		boolean alphanumeric;
		// Only ASCII digits and letters pass; accented or other Unicode letters return false.
		if ((c < '0' || c > '9') && (c < 'A' || c > 'Z') && (c < 'a' || c > 'z'))
			alphanumeric = false;
		else
			alphanumeric = true;
		return alphanumeric;
	} 

	final void add(String string, byte check) {
		addCount++;
		if (check <= 111) {
			growthFactor = 37;
		}
		set(1 + lastIndex, string, -1);
	}

	// Drops disabled menu entries and recomputes the menu size from the widest entry.
	static final void refreshList(int check) {
		int guard = -84 / ((check - -63) / 61);
		for (MenuEntry entry = (MenuEntry) DefinitionCache.list.startTailIteration((byte) 87); entry != null; entry = (MenuEntry) DefinitionCache.list.previousNode(-20740)) {
			if (NodeManager.isDisabled(0, entry.action)) {
				MenuActions.discard(entry, 3);
			}
		}
		refreshCount++;
		if (ActionCounter.count == 1)
			ContextMenu.reset(7);
		else {
			SceneLoader.invalidateRegion(MenuSize.height, MenuOrigin.y, panelX, MenuLayout.width, -29041);
			int maxWidth = FontCache.boldFont.getStringWidth(-23728, TextTable.chooseOptionText.getText(PacketState.textIndex, (byte) 127));
			for (MenuEntry entry = (MenuEntry) DefinitionCache.list.startTailIteration((byte) 62); entry != null; entry = (MenuEntry) DefinitionCache.list.previousNode(-20740)) {
				int width = Font2.getWidth(entry, -32441);
				if (width > maxWidth)
					maxWidth = width;
			}
			// Each entry adds 16 pixels of height plus a header of 22, or 26 in large style. For
			// example, 3 entries give 70 or 74.
			MenuSize.height = 16 * ActionCounter.count + (!MenuStyle.large ? 22 : 26);
			MenuLayout.width = 8 + maxWidth;
		}
	} 

	private final int computeCapacity(byte check, int minimum) {
		if (check < 43) {
			return 41;
		}
		capacityCount++;
		int capacity = items.length;
		// The loop uses <=, so the capacity ends strictly above minimum and index minimum fits.
		// With exponential growth, factor 2, length 4 and minimum 9, the capacity goes 4, 8, 16. A
		// length of 0 becomes 1 first, because multiplying zero would never grow it.
		while (capacity <= minimum) {
			if (exponential) {
				if (capacity != 0)
					capacity *= growthFactor;
				else
					capacity = 1;
			} else
				capacity += growthFactor;
		}
		return capacity;
	} 

	@Override
	public final String toString() {
		toStringCount++;
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for (int i = 0; i <= lastIndex; i++) {
			if (i != 0) {
				sb.append(", ");
			}
			sb.append(items[i]);
		}
		sb.append("]");
		return sb.toString();
	}

	private final void grow(int minimum,byte check) {
		growCount++;
		String[] grown = new String[computeCapacity((byte) 105, minimum)];
		// The whole old array is copied, including any slots past lastIndex.
		ArrayUtil.copy(items, 0, grown, 0, items.length);
		if (check == 124) {
			items = grown;
		}
	} 

	static final void resetCaches(int check) {
		if (check != -1) {
			clearOpcode(95);
		}
		resetCount++;
		ImageCache.image = null;
		TextRenderer.font = null;
	} 

	StringList(int factor, boolean exponentialGrowth) {
		items = new String[0];
		growthFactor = factor;
		exponential = exponentialGrowth;
	} 
}
