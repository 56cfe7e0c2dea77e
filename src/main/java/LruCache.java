/**
 * A cache of at most capacity values keyed by id. A hit moves the entry to the back of the use
 * queue; a put beyond capacity evicts from the front. soften turns every value into a soft one,
 * which the collector may clear; trim drops the soft entries whose value is gone. Each cache
 * enters itself in CacheException.caches (the debug overlay's list) while there is room. An
 * entry's age (DualNode.secondaryKey) counts clearEntries calls since it was last used.
 */
final class LruCache {
	static ArchiveIndex archiveIndex;
	static ArchiveIndex secondaryArchiveIndex;
	private int capacity;
	private int remaining;
	private NodeHashTable table;
	private LinkedQueue queue = new LinkedQueue();
	private boolean enabled = true;

	LruCache(int capacity) {
		for (int i = 0; i < CacheException.caches.length; i++) {
			if (CacheException.caches[i] == null) {
				CacheException.caches[i] = this;
				break;
			}
		}
		this.capacity = capacity;
		remaining = capacity;
		int size = 1;
		while (size + size < capacity)
			size += size;
		table = new NodeHashTable(size);
	}

	final Object get(long id, int dummy) {
		CacheEntry entry = (CacheEntry) table.get(0, id);
		if (entry == null)
			return null;
		Object value = entry.getValue((byte) 0);
		if (value == null) {
			drop(entry);
			return null;
		}
		if (entry.isSoft(0)) {
			CacheEntry strong = new CacheEntry(id, value, 1);
			table.put(id, 0, strong);
			queue.addLast(0, strong);
			entry.detach(30604);
			entry.unlink(-29226);
		} else {
			queue.addLast(0, entry);
			entry.secondaryKey = 0L;
		}
		return value;
	}

	final void put(long id, boolean dummy, Object value) {
		remove(id, 14583);
		if (!enabled)
			return;
		if (remaining == 0) {
			drop((CacheEntry) queue.removeFirst(0));
		}
		remaining--;
		CacheEntry entry = new CacheEntry(id, value, 1);
		table.put(id, 0, entry);
		queue.addLast(0, entry);
	}

	final void remove(long id, int dummy) {
		CacheEntry entry = (CacheEntry) table.get(0, id);
		if (entry != null)
			drop(entry);
	}

	private final void drop(CacheEntry entry) {
		entry.detach(30604);
		entry.unlink(-29226);
		remaining++;
	}

	final void clear(boolean dummy) {
		queue.clear(0);
		table.clear(0);
		remaining = capacity;
	}

	// A disabled cache keeps nothing.
	final void setEnabled(boolean enabled) {
		this.enabled = enabled;
		if (!enabled)
			clear(false);
	}

	// Every strong entry is swapped in place for a soft one.
	final void soften(boolean dummy) {
		clearEntries(-1, 0);
	}

	// Ages every strong entry; one older than maxAge is swapped for a soft one.
	final void clearEntries(int maxAge, int dummy) {
		for (CacheEntry entry = (CacheEntry) queue.first((byte) 0); entry != null; entry = (CacheEntry) queue.next(0)) {
			if (!entry.isSoft(0) && ++entry.secondaryKey > maxAge) {
				CacheEntry soft = new CacheEntry(entry);
				table.put(entry.hashKey, 0, soft);
				NodeUtil.linkReplacement(8091, entry, soft);
				entry.detach(30604);
				entry.unlink(-29226);
			}
		}
	}

	final int getTotal(byte dummy) {
		return capacity;
	}

	// Entries whose value is held strongly.
	final int getUsed(byte dummy) {
		int count = 0;
		for (CacheEntry entry = (CacheEntry) queue.first((byte) 0); entry != null; entry = (CacheEntry) queue.next(0)) {
			if (!entry.isSoft(0))
				count++;
		}
		return count;
	}

	// Entries the collector may reclaim.
	final int getFree(byte dummy) {
		return capacity - remaining - getUsed((byte) 0);
	}

	final void trim(boolean dummy) {
		for (CacheEntry entry = (CacheEntry) queue.first((byte) 0); entry != null; entry = (CacheEntry) queue.next(0)) {
			if (entry.isSoft(0) && entry.getValue((byte) 0) == null)
				drop(entry);
		}
	}
}
