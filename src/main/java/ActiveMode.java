/**
 * Caches AnimationDecoder entries by id in front of an ArchiveIndex: getEntry returns a cached
 * entry or reads, decodes and stores one, and removeEntry, flushCache and compact act on the same
 * cache. Cache access holds the cache's lock and archive reads hold the archive's lock, never both
 * at once. Static helpers test flag bits, queue a request, decode a SpriteState and pick a map
 * font.
 */
final class ActiveMode
{
    private ArchiveIndex archive;
    int groupCount;
    private LruCache cache = new LruCache(64);
    static int getCount;
    static int removeCount;
    static int queueCount;
    int markedId = 0;
    static int flushCount;
    static int flagCount;
    static int[] steps =
    {
        4, 2, 1, 1, 2, 2, 3, 1, 3, 3, 3, 2, 0
    };
    static CheckboxType defaultType;
    static String[] names = new String[5];
    static int trimCount;
    static int decodeCount;

    public static void release(int mode)
    {
        names = null;
        defaultType = null;
        if (mode == 0)
        {
            steps = null;
        }
    }

    final void removeEntry(int id, byte check)
    {
        synchronized (cache)
        {
            cache.remove(id, 14583);
        }
        removeCount++;
        // check must lie outside -71 to 21; there the divisor is 0, and ArithmeticException is
        // thrown after the removal has already happened.
        int unused = -83 % ((-25 - check) / 47);
    }

    static final boolean hasFlag(int ignored, int bitfield, int check)
    {
        if (check != 0)
        {
            names = null;
        }
        flagCount++;
        // True when bitfield shares any bit with the mask: 0x80 gives true, while 11 gives false.
        if ((bitfield & 0x84080) == 0)
        {
            return false;
        }
        return true;
    }

    /**
     * The world-map font of a text size, 0-7 for 11, 12, 14, 17, 19, 22, 26 and 30 px (the eight
     * the map loads and RsaKeys.resetSession releases); null while not loaded.
     */
    static final FontMetrics2 metricsFor(int size, byte dummy)
    {
        // The array is rebuilt on each call from the current static fields, and a size outside 0-7
        // returns null.
        FontMetrics2[] fonts = { RsaKeys.fontMetrics, NodeHashTable.fontMetrics, DebugReporter.fontMetrics, SinTable.fontMetrics,
                HeaderPanel.fontMetrics, DirtyFlags.fontMetrics, FooterPanel.fontMetrics, MapPanel.fontMetrics };
        return size >= 0 && size < fonts.length ? fonts[size] : null;
    }

    static final void addPendingRequest(boolean check, int flags, int id, int amount, int extra)
    {
        if (!check)
        {
            names = null;
        }
        // A request is queued only when the sound volume is non-zero, amount is non-zero, fewer
        // than 50 are pending and id is not -1; in every case queueCount still grows.
        if (PlayerActionSender.preferences.soundVolume == 0)
        {
        }
        else if (amount == 0)
        {
        }
        else if (ChatQueueState.count >= 50)
        {
        }
        else
        {
            if (~id != 0)
            {
                ChatQueue.entries[ChatQueueState.count++] = new ChatManager((byte)1, id, amount, extra, flags, 0);
            }
        }
        queueCount++;
    }

    static final SpriteState decodeDefinition(StreamBuffer buffer, byte check)
    {
        decodeCount++;
        // The read order is fixed: unsigned short id, alignment index byte, region index byte,
        // then signed x and y shorts.
        int id = buffer.readUnsignedShort((byte)-127);
        Alignment alignment = TextRenderer.getAlignments(-106)[buffer.readUnsignedByte((byte)-115)];
        Region region = RegionList.getRegions(false)[buffer.readUnsignedByte((byte)-72)];
        int x = buffer.readShort(2);
        int y = buffer.readShort(2);
        if (check != 59)
        {
            hasFlag(-86, 11, 39);
        }
        return new SpriteState(id, alignment, region, x, y);
    }

    final AnimationDecoder getEntry(int group, int id)
    {
        getCount++;
        synchronized (cache)
        {
            AnimationDecoder entry = (AnimationDecoder)cache.get(id, -68);
            if (entry != null)
            {
                return entry;
            }
        }
        byte[] data;
        synchronized (archive)
        {
            data = archive.getFile(group, id, 5 ^ group);
        }
        AnimationDecoder entry = new AnimationDecoder();
        entry.activeMode = this;
        entry.id = id;
        // A missing file still yields an entry: decode is skipped, but applyDefaults runs and the
        // entry is cached.
        if (data != null)
        {
            entry.decode((byte)-63, new StreamBuffer(data));
        }
        entry.applyDefaults(29424);
        synchronized (cache)
        {
            cache.put(id, true, entry);
        }
        return entry;
    }

    final void flushCache(byte check)
    {
        int unused = 37 / ((-75 - check) / 42);
        synchronized (cache)
        {
            cache.soften(true);
        }
        flushCount++;
    }

    final void compact(byte check)
    {
        // Only check values 121 to 127 trim the cache and count the call.
        if (check >= 121)
        {
            trimCount++;
            synchronized (cache)
            {
                cache.trim(false);
            }
        }
    }

    ActiveMode(CheckboxType type, int id, ArchiveIndex archive)
    {
        this.archive = archive;
        groupCount = this.archive.getFileCount(4, 0);
    }

    static
    {
        defaultType = new CheckboxType("stellardawn", 1);
    }
}
