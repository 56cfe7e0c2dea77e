/**
 * Holds a keyed table of settings read from a stream, where each entry holds either an int or a
 * string, plus default values returned when a key is missing. decode reads opcode-tagged fields
 * until a zero opcode, and opcodes 5 and 6 fill the table. Plain lookups go straight to the table.
 * The two "has" checks instead build, on first use, a second table keyed by each entry's value, so
 * they answer whether any entry holds a given value. Static helpers write the settings cookie
 * through the browser page and notify the registered listeners.
 */
final class SettingsStore {
	static SettingsListener[] listenerList;
	static float scratchFloat;
	private int defaultInt;
	private String defaultString = "null";
	NodeHashTable settingTable;
	char firstChar;
	char secondChar;
	private static char[] charTable;
	private NodeHashTable stringIndex;
	static IncommingOpcode incomingOpcode;
	static int noIndex;
	static int cookieCalls;
	static int decodeCalls;
	static int decodeLoopCalls;
	static int fireListenersCalls;
	static int intGetCalls;
	static int stringGetCalls;
	static int rebuildCalls;
	static int stringIndexCalls;
	static int containsCalls;
	static int hasIntCalls;

	/**
	 * Returns defaultInt when nothing has been decoded or the key is absent, and the fixed value
	 * 22 whenever flag is false, before the table is consulted.
	 */
	final int getIntSetting(int key, boolean flag) {
		intGetCalls++;
		if (settingTable == null) {
			return defaultInt;
		}
		if (!flag) {
			return 22;
		}
		IntSettingEntry entry = (IntSettingEntry) settingTable.get(73, key);
		if (entry == null) {
			return defaultInt;
		}
		return entry.value;
	}

	/**
	 * Any flag other than 62 overwrites secondChar as a side effect; the result falls back to
	 * defaultString just as getIntSetting falls back to defaultInt.
	 */
	final String getStringSetting(int flag, int key) {
		stringGetCalls++;
		if (flag != 62) {
			secondChar = 'F';
		}
		if (settingTable == null) {
			return defaultString;
		}
		StringSettingEntry entry = (StringSettingEntry) settingTable.get(85, key);
		if (entry == null) {
			return defaultString;
		}
		return entry.value;
	}

	/**
	 * Walks every node of settingTable and re-keys it by its int value, storing an entry that
	 * carries the original key.
	 */
	private final void rebuildIndex(boolean flag) {
		stringIndex = new NodeHashTable(settingTable.capacity(0));
		rebuildCalls++;
		if (!flag) {
			rebuildIndex(false);
		}
		for (IntSettingEntry entry = (IntSettingEntry) settingTable.getFirst(-29); entry != null; entry = (IntSettingEntry) settingTable
				.nextNode(0)) {
			IntSettingEntry replacement = new IntSettingEntry((int) entry.key);
			stringIndex.put(entry.value, -116, replacement);
		}
	}

	final boolean hasStringSetting(int check, String text) {
		containsCalls++;
		if (settingTable == null) {
			return false;
		}
		if (stringIndex == null) {
			rebuildStringIndex((byte) -86);
		}
		if (check != -4628) {
			hasStringSetting(79, null);
		}
		// Collects every entry sharing the hash of text and compares the stored string, because
		// two different strings can hash alike.
		for (StringIndexEntry entry = (StringIndexEntry) stringIndex.get(90,
				RegionMapping.hashString(false, text)); entry != null; entry = (StringIndexEntry) stringIndex
				.nextSameKey(-1)) {
			if (entry.key.equals(text)) {
				return true;
			}
		}
		return false;
	}

	static {
		// Base64 alphabet: A-Z, a-z, 0-9, '+', '/'
		charTable = new char[64];
		// Each range maps index to code point by an offset, for example 0 to 'A' (65), 26 to 'a'
		// (26 + 71 = 97) and 52 to '0' (48).
		for (int i = 0; i < 26; i++) {
			charTable[i] = (char) (i + 65);
		}
		for (int i = 26; i < 52; i++) {
			charTable[i] = (char) (i + 71);
		}
		for (int i = 52; i < 62; i++) {
			charTable[i] = (char) (i + 48 - 52);
		}
		charTable[62] = '+';
		charTable[63] = '/';
		incomingOpcode = new IncommingOpcode(14, 1);
		noIndex = -1;
	}

	/**
	 * Opcodes 1 and 2 each take one byte mapped through cp1252ToChar, 3 reads the default string,
	 * 4 reads the default int, 5 reads string entries and 6 reads int entries; any other opcode
	 * reads nothing.
	 */
	private final void decodeField(StreamBuffer buffer, int opcode, byte tag) {
		if (tag != -62) {
			scratchFloat = -0.46905258F;
		}
		if (opcode == 1) {
			firstChar = ObjectDefinition2.cp1252ToChar(buffer.readByte(false), -161);
		} else if (opcode == 2) {
			secondChar = ObjectDefinition2.cp1252ToChar(buffer.readByte(false), -161);
		} else if (opcode == 3) {
			defaultString = buffer.readString(false);
		} else if (opcode == 4) {
			defaultInt = buffer.readInt(-119);
		} else if (opcode == 5 || opcode == 6) {
			int count = buffer.readUnsignedShort((byte) -128);
			// The table is sized from the entry count and replaces any earlier table, so a second
			// 5 or 6 opcode discards the entries read before it.
			settingTable = new NodeHashTable(NumberUtil.hashCapacity((byte) -116, count));
			for (int i = 0; count > i; i++) {
				int key = buffer.readInt(-127);
				GameObjectBase entry;
				if (opcode != 5) {
					entry = new IntSettingEntry(buffer.readInt(-84));
				} else {
					entry = new StringSettingEntry(buffer.readString(false));
				}
				settingTable.put(key, tag ^ 0x7d, entry);
			}
		}
		decodeCalls++;
	}

	/**
	 * Only tags below -42 decode anything; for example the bytes 4, a four-byte int, then 0 set
	 * defaultInt and stop.
	 */
	final void decode(byte tag, StreamBuffer buffer) {
		if (tag < -42) {
			decodeLoopCalls++;
			while (true) {
				int code = buffer.readUnsignedByte((byte) -94);
				if (code == 0) {
					break;
				}
				decodeField(buffer, code, (byte) -62);
			}
		}
	}

	static final void fireListeners(int check) {
		// For check values from 20 to 88 the divisor (54 - check) / 35 is zero, so an
		// ArithmeticException is thrown before any listener runs.
		int unused = -71 % ((54 - check) / 35);
		fireListenersCalls++;
		// The listeners come from ScriptState.listeners, not from listenerList.
		if (ScriptState.listeners != null) {
			SettingsListener[] listeners = ScriptState.listeners;
			for (int i = 0; i < listeners.length; i++) {
				listeners[i].onChange(114);
			}
		}
	}

	/**
	 * True only if some int entry's value equals key, because the index built by rebuildIndex is
	 * keyed by values.
	 */
	final boolean hasIntSetting(int key, byte tag) {
		hasIntCalls++;
		if (settingTable == null) {
			return false;
		}
		if (tag != 28) {
			charTable = null;
		}
		if (stringIndex == null) {
			rebuildIndex(true);
		}
		IntSettingEntry entry = (IntSettingEntry) stringIndex.get(104, key);
		if (entry == null) {
			return false;
		}
		return true;
	}

	static final void setCookie(int guard, String cookieContent) {
		cookieCalls++;
		// The cache is updated even when no applet exists or writing the cookie fails.
		SettingsCache.settingsString = cookieContent;
		if (AppletHolder.applet != null) {
			try {
				String cookiePrefix = AppletHolder.applet.getParameter("cookieprefix");
				String cookieHost = AppletHolder.applet.getParameter("cookiehost");
				// A missing applet parameter is concatenated as the text "null".
				String nameAndOptions = cookiePrefix + "settings=" + cookieContent + "; version=1; path=/; domain="
						+ cookieHost;
				String cookieString;
				// A non-empty value is kept for three years; an empty one deletes the cookie.
				if (cookieContent.length() != 0) {
					cookieString = nameAndOptions + "; Expires="
							+ CookieDateFormatter.format(10, 94608000000L + NativeSystemInfo.currentTime(0))
							+ "; Max-Age=" + 94608000L;
				} else {
					cookieString = nameAndOptions + "; Expires=Thu, 01-Jan-1970 00:00:00 GMT; Max-Age=0";
				}
				// The cookie is set by running a JavaScript assignment to document.cookie in the
				// host page; any Throwable from this block is caught and ignored.
				BrowserBridge.executeScript("document.cookie=\"" + cookieString + "\"", AppletHolder.applet, 22340);
				if (guard < 72) {
					charTable = null;
				}
			} catch (Throwable throwable) {
				/* empty */
			}
		}
	}

	/**
	 * Keys each string entry by the hash of its value so that hasStringSetting can find it by
	 * text.
	 */
	private final void rebuildStringIndex(byte tag) {
		stringIndex = new NodeHashTable(settingTable.capacity(0));
		stringIndexCalls++;
		for (StringSettingEntry entry = (StringSettingEntry) settingTable.getFirst(
				-28); entry != null; entry = (StringSettingEntry) settingTable
						.nextNode(tag + 86)) {
			StringIndexEntry indexEntry = new StringIndexEntry(entry.value, (int) entry.key);
			stringIndex.put(RegionMapping.hashString(false, entry.value), 11, indexEntry);
		}
		if (tag != -86) {
			hasIntSetting(17, (byte) 35);
		}
	}

	/**
	 * Drops the static tables only when check <= -79.
	 */
	public static void clearCaches(int check) {
		if (check <= -79) {
			listenerList = null;
			charTable = null;
			incomingOpcode = null;
		}
	}

	public SettingsStore() {
	}
}
