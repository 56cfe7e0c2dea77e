/**
 * Declares per-file accessors for a cache index, plus two static lookups. getCacheEntry splits a
 * packed id into group and file and returns that ClickContextStore entry, calling
 * ClickContextLoader.load for the group when the entry is absent. findIndexByName forwards to
 * NameLookup.findIndex.
 */
abstract class CacheIndex {
	abstract int getLength(int file, boolean flag);
	abstract byte[] getBytes(int file, int mode);
	abstract void flag(boolean applyState, int file);
	abstract ChatLayout getDescriptor(byte check);
	static OutgoingOpcode outgoingOpcode = new OutgoingOpcode(75, -1);
	static int findCount;
	final static ClickContext getCacheEntry(int id, byte dummy) {
		if (dummy != 71)
			resetCount = 80;
		lookupCount++;
		// Id 0x00030005 gives group 3 and file 5.
		int group = id >> 16;
		int file = id & 0xFFFF;
		if ((ClickContextStore.entries[group] != null && ClickContextStore.entries[group][file] != null) || ClickContextLoader.load(group, 0))
			return ClickContextStore.entries[group][file];
		return null;
	}
	static int lookupCount;
	final static int findIndexByName(int indexId, String name, int dummy) {
		findCount++;
		if (dummy != 0)
			scaleCount = -123;
		return NameLookup.findIndex(true, indexId, name, (byte) 70);
	}
	static int scaleCount = 0;
	public CacheIndex() {
	}
	public static void clearStatics(int dummy) {
		if (dummy == 15628)
			outgoingOpcode = null;
	}
	static int resetCount = 0;
}
