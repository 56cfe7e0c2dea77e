/*
 * Caches GraphicDefinition objects by id, building each on a miss by reading bytes from the data
 * archive and decoding them into a new definition that is stored back in the cache. The definition
 * and secondary caches are each locked on their own monitor, and the static counters are shared
 * tallies bumped once per call. loadConfigs separately reads id/value/flag records from a named
 * group of an index archive. waitAndClose repeats a frame-close request until it reports success,
 * then hides and disposes the frame.
 */
import java.applet.Applet;
import java.awt.Frame;

final class ConfigCache {
    ArchiveIndex indexArchive;

    LruCache secondaryCache = new LruCache(30);

    private LruCache definitionCache = new LruCache(64);

    static int getCount;

    static int removeCount;

    static int waitCount;

    static int pendingDelay = 0;

    static int flushCount;

    static int limitCount;

    static int clearCount;

    static int loadCount;

    int capacity;

    /**
     * The cache lock is released before the archive read, so two threads missing on the same id
     * can both decode a definition and each put its own.
     */
    final GraphicDefinition getDefinition(int identifier, byte check) {
        getCount++;
        synchronized (definitionCache) {
            GraphicDefinition config = (GraphicDefinition) definitionCache.get(identifier,
                -126);
            if (config != null) return config;
        }
        byte[] data;
        synchronized (dataArchive) {
            // The identifier is split into a group and a file number by two helpers, and the
            // archive is locked for the read.
            data = dataArchive.getFile
                (GroundEntity.shiftRightByte(29, identifier), OverlayDefinition.toUnsignedByte
                    (0, identifier), 1);
        }
        GraphicDefinition config = new GraphicDefinition();
        config.owner = this;
        config.id = identifier;
        // With no data the definition keeps its default fields but is still cached, so a missing
        // entry is not looked up again.
        if (data != null) config.decode((byte) -119, new StreamBuffer(data));
        synchronized (definitionCache) {
            definitionCache.put(identifier, true, config);
        }
        // Throws ArithmeticException for any check from -5 to 97, since the divisor is then 0.
        int unused = 64 % ((46 - check) / 52);
        return config;
    }

    /**
     * The definition cache is always purged; the secondary cache only when mode is 0, which passes
     * 14583 as the second argument.
     */
    final void removeDefinition(int mode, int key) {
        removeCount++;
        synchronized (definitionCache) {
            definitionCache.remove(key, mode + 14583);
        }
        if (mode == 0) synchronized (secondaryCache) {
            secondaryCache.remove(key, mode + 14583);
        }
    }

    private ArchiveIndex dataArchive;

    /**
     * The definition cache is always cleared and counted; the secondary cache only when code is
     * 104.
     */
    final void clearCaches(byte code) {
        synchronized (definitionCache) {
            definitionCache.clear(true);
        }
        clearCount++;
        synchronized (secondaryCache) {
            if (code != 104) {
                return;
            }
            secondaryCache.clear(true);
        }
    }

    static Applet applet;

    public static void clearApplet(byte check) {
        applet = null;
        if (check > -87) {
            applet = null;
        }
    }

    static final void waitAndClose(ClassLoaderHelper helper, Frame frame,
                                   int check) {
        waitCount++;
        for (;;) {
            AsyncRequest request
                = helper.closeFrame(frame, 26420);

            // Status 0 means still pending and is polled every 10 ms; 1 ends the loop, and any
            // other status waits 100 ms and sends a new request.
            while (request.status == 0) NpcDefinition.sleep(-1,
                10L);
            if (request.status == 1) break;
            NpcDefinition.sleep(-1, 100L);
        }
        frame.setVisible(false);
        frame.dispose();
        if (check <= 26) waitAndClose(null, null, -92);
    }

    static final ConfigList loadConfigs(String name, boolean includeFlagged,
                                      byte check, ArchiveIndex idx) {
        loadCount++;
        int groupIdx = idx.getGroupId(name, (byte) -105);
        // A missing group gives an empty list rather than null.
        if (groupIdx == -1) return new ConfigList(0);
        if (check != -75) loadConfigs(null, false, (byte) -45, null);
        int[] fileIds = idx.getFileIds((byte) -32, groupIdx);
        ConfigList configs = new ConfigList(fileIds.length);
        int count = 0;
        int fileIndex = 0;
        // Each flagged file shrinks size instead of filling a slot, so the loop ends once every
        // file is read: three files with the middle one flagged drop size from 3 to 2, and count
        // reaches 2 after the third file.
        while (count < configs.size) {
            StreamBuffer buffer = new StreamBuffer
                (idx.getFile(groupIdx, fileIds[fileIndex++], 1));
            int id = buffer.readInt(-124);
            int value = buffer.readUnsignedShort((byte) -115);
            int flag = buffer.readUnsignedByte((byte) -88);
            if (!includeFlagged && flag == 1) configs.size--;
            else {
                configs.ids[count] = id;
                configs.values[count] = value;
                count++;
            }
        }
        return configs;
    }

    /**
     * Trims the definition cache every time, the secondary cache only when code is 64.
     */
    final void flush(int code) {
        synchronized (definitionCache) {
            definitionCache.trim(false);
        }
        flushCount++;
        synchronized (secondaryCache) {
            if (code == 64) secondaryCache.trim(false);
        }
    }

    final void setCapacity(int capacity, boolean keepPending) {
        limitCount++;
        this.capacity = capacity;
        synchronized (secondaryCache) {
            // pendingDelay is static, so this affects every instance.
            if (!keepPending) pendingDelay = 100;
            secondaryCache.trim(false);
        }
    }

    ConfigCache(CheckboxType checkbox, int arg, ArchiveIndex dataIndex,
                ArchiveIndex idx) {
        indexArchive = idx;
        dataArchive = dataIndex;
        // Asks for the file count of the last group in the data archive.
        int count = dataArchive.getGroupCount((byte) 104);
        dataArchive.getFileCount(count - 1, 0);
    }
}
