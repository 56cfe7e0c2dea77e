final class StringList {

	static IncommingOpcode opcode = new IncommingOpcode(47, -2);
	private String[] items;
	private boolean exponential = false;
	private int growthFactor;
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

	
	public static void clearOpcode(int value) {
		opcode = null;
		if (value != -1)
			clearOpcode(-1);
	} 
	
	final String[] toArray(int i) {
		toArrayCount++;
		String[] kek = new String[1 + lastIndex];
		if (i <= 61) {
			return null;
		}
		ArrayUtil.copy(items, 0, kek, 0, 1 + lastIndex);
		return kek;
	}
	
	static int toArrayCount;

	private final void set(int i, String string, int check) {
		setCount++;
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
	
	static final boolean isAlphanumeric(int i, char c) {
		if (i != -91) {
			panelX = 115;
		}
		alnumCount++;
		boolean set;
		if ((c < '0' || c > '9') && (c < 'A' || c > 'Z') && (c < 'a' || c > 'z'))
			set = false;
		else
			set = true;
		return set;
	} 

	final void add(String string, byte b) {
		addCount++;
		if (b <= 111) {
			growthFactor = 37;
		}
		set(1 + lastIndex, string, -1);
	}

	// Drops disabled menu entries and recomputes the menu size from the widest entry.
	static final void refreshList(int val) {
		int who = -84 / ((val - -63) / 61);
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
			int i = FontCache.boldFont.getStringWidth(-23728, TextTable.active.getText(PacketState.textIndex, (byte) 127));
			for (MenuEntry entry = (MenuEntry) DefinitionCache.list.startTailIteration((byte) 62); entry != null; entry = (MenuEntry) DefinitionCache.list.previousNode(-20740)) {
				int width = Font2.getWidth(entry, -32441);
				if (width > i)
					i = width;
			}
			MenuSize.height = 16 * ActionCounter.count + (!MenuStyle.large ? 22 : 26);
			MenuLayout.width = 8 + i;
		}
	} 

	private final int computeCapacity(byte b, int minimum) {
		if (b < 43) {
			return 41;
		}
		capacityCount++;
		int capacity = items.length;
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

	private final void grow(int i,byte b) {
		growCount++;
		String[] kekstrings = new String[computeCapacity((byte) 105, i)];
		ArrayUtil.copy(items, 0, kekstrings, 0, items.length);
		if (b == 124) {
			items = kekstrings;
		}
	} 

	static final void resetCaches(int value) {
		if (value != -1) {
			clearOpcode(95);
		}
		resetCount++;
		ImageCache.image = null;
		TextRenderer.font = null;
	} 

	StringList(int maxsize, boolean bool) {
		items = new String[0];
		growthFactor = maxsize;
		exponential = bool;
	} 
}
