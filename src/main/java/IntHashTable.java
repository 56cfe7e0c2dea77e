/**
 * Maps int keys to their position in the constructor's array using open addressing with linear
 * probing. Slot s keeps its key at 2s and its index at 2s+1. A -1 in the index cell marks an empty
 * slot. lookup probes from key & mask until it meets the key or an empty slot, which returns -1.
 */
final class IntHashTable
{
	private int[] table;
	static int[][] tables;
	static int tableCount;
	static int lookupCount;
	static long noKey = -1L;
	static int resetCount;

	final int lookup(int key, int check)
	{
		lookupCount++;
		// table.length is twice the slot count, a power of two, so 8 slots give mask 7 and probes
		// wrap to slot 0.
		int mask = (table.length >> 1) - 1;
		int slot = mask & key;
		int unused = 88 % ((-40 - check) / 54);
		while (true) {
			int value = table[1 + (slot - -slot)];
			if (~value == 0)
				return -1;
			if (key == table[slot + slot])
				return value;
			slot = mask & slot - -1;
		}
	}

	public static void clearTables(byte check)
	{
		if (check <= -117)
			tables = null;
	}

	static final void resetTable(int size)
	{
		ChatQueueState.count = 0;
		ChatQueue.entries = new ChatManager[size];
		resetCount++;
	}

	IntHashTable(int[] keys)
	{
		int size;
		// size becomes the smallest power of two above 1.5 times the key count, leaving empty
		// slots so every probe ends: 5 keys give a limit of 7 and size 8.
		for (size = 1; size <= (keys.length >> 1) + keys.length; size <<= 1)
			/* empty */;
		table = new int[size + size];
		for (int index = 0; index < size - -size; index++)
			table[index] = -1;
		for (int index = 0; index < keys.length; index++) {
			int slot;
			for (slot = size - 1 & keys[index]; ~table[1 + (slot + slot)] != 0; slot = size - 1 & 1 + slot) {
				/* empty */
			}
			// A duplicate key lands further along its probe chain, so lookup returns the index
			// stored first.
			table[slot + slot] = keys[index];
			table[slot + (slot + 1)] = index;
		}
	}
}
