/**
 * Loads ObjectDefinition2 entries by id, answering from the primary LRU cache when it can.
 * Otherwise it reads the file from the archive index, decodes its opcodes, computes bounds and
 * caches the result. Every cache access locks the cache object it touches, and the index read
 * locks the index. A secondary cache and index are kept alongside; here the secondary cache is
 * only trimmed, cleared or has entries removed. initCaches replaces both caches, resetCaches trims
 * them, and the static flushPendingNodes applies queued updates.
 */
final class DefinitionCache {
    private LruCache primaryCache;
    static int getCount;
    static int unusedCount;
    static int flushCount;
    static int initCount;
    private ArchiveIndex index;
    static int resetCount;
    static int clearCount;
    static NodeList2 pendingNodes;
    static NodeList2 list = new NodeList2();
    static int removeCount;
    static OutgoingOpcode outgoingOpcode;
    static float floatValue;
    static int[] buffers;
    ArchiveIndex secondaryIndex;
    LruCache secondaryCache;

    /**
     * Any other check first recurses once with 36, so the nulling runs twice.
     */
    public static void releaseStatics(int check) {
        if (check != 36)
            releaseStatics(36);
        buffers = null;
        outgoingOpcode = null;
        pendingNodes = null;
    }

    /**
     * Removes id from the primary cache, and with mode 64 from the secondary too, whose discard
     * then receives 14583, the same value as the primary.
     */
    final void removeFromCaches(int id, int mode) {
        synchronized (primaryCache) {
            primaryCache.remove(id, 14583);
        }
        removeCount++;
        if (mode != 64)
            return;
        synchronized (secondaryCache) {
            secondaryCache.remove(id, mode + 14519);
        }
    }

    final void clearCaches(int check) {
        clearCount++;
        synchronized (primaryCache) {
            primaryCache.clear(true);
            // Throws ArithmeticException for check from 2 to 70, where (check - 36) / 35 is zero.
            int ignored = 93 / ((check - 36) / 35);
        }
        synchronized (secondaryCache) {
            secondaryCache.clear(true);
        }
    }

    final ObjectDefinition2 getEntry(int id, byte mode) {
        getCount++;
        ObjectDefinition2 cached;
        synchronized (primaryCache) {
            cached = (ObjectDefinition2) primaryCache.get(id, -106);
        }
        if (cached != null)
            return cached;
        byte[] data;
        synchronized (index) {
            data = index.getFile(36, id, 1);
        }
        ObjectDefinition2 entry = new ObjectDefinition2();
        entry.id = id;
        entry.definitionCache = this;
        // With no file data the entry keeps only its id and cache link, yet it is still cached
        // when mode is 13.
        if (data != null)
            entry.readOpcodes(-11, new StreamBuffer(data));
        // Any mode other than 13 returns null after decoding, so the decoded entry is neither
        // bounded nor cached.
        if (mode != 13)
            return null;
        entry.computeBounds((byte) 107);
        synchronized (primaryCache) {
            primaryCache.put(id, true, entry);
        }
        return entry;
    }

    final void initCaches(int capacity, byte mode, int secondaryCapacity) {
        primaryCache = new LruCache(capacity);
        // resetCaches(113) trims both caches while the secondary is still the old one. Since 113
        // differs from 19834, it also nulls buffers, outgoingOpcode and pendingNodes; the
        // secondary is replaced only afterwards.
        if (mode != -127)
            resetCaches(113);
        initCount++;
        secondaryCache = new LruCache(secondaryCapacity);
    }

    /**
     * The primary queue is always flushed, but the secondary only when check is -99 or less. Inactive
     * updates are skipped and left queued.
     */
    final static void flushPendingNodes(int check) {
        PendingUpdate node = (PendingUpdate) UpdateQueues.primary.startTailIteration((byte) 57);
        while (node != null) {
            // startTailIteration and previousNode both follow next links, and the list's cursor
            // already holds the following node when apply runs.
            if (node.active)
                node.apply((byte) -125);
            node = ((PendingUpdate) UpdateQueues.primary.previousNode(-20740));
        }
        flushCount++;
        node = (PendingUpdate) SecondaryUpdates.queue.startTailIteration((byte) 80);
        for (/**/; check <= -99 && node != null; node = ((PendingUpdate) SecondaryUpdates.queue.previousNode(-20740))) {
            if (node.active)
                node.apply((byte) -125);
        }
    }

    final void resetCaches(int check) {
        synchronized (primaryCache) {
            primaryCache.trim(false);
        }
        resetCount++;
        synchronized (secondaryCache) {
            secondaryCache.trim(false);
            if (check != 19834)
                releaseStatics(82);
        }
    }

    DefinitionCache(CheckboxType type, int unused, ArchiveIndex archive, ArchiveIndex secondaryArchive) {
        primaryCache = new LruCache(128);
        secondaryCache = new LruCache(64);
        index = archive;
        secondaryIndex = secondaryArchive;
        // The file count for 36 is requested and the result is discarded.
        index.getFileCount(36, 0);
    }

    static {
        pendingNodes = new NodeList2();
        outgoingOpcode = new OutgoingOpcode(38, 15);
        buffers = new int[13];
    }
}
