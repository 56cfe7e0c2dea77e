/**
 * Supplies SettingsStore definitions by id, decoding each from the archive on first request and
 * keeping it in a 128-entry LruCache. The cache is locked only around its get and put, so two
 * threads that miss at once can both decode the same id. normalizeName is a static text helper
 * that turns a null decode into an empty string.
 */
final class LocDefinitionLoader {
    final SettingsStore getDefinition(int marker, int id) {
        lookupCount++;
        SettingsStore definition;
        synchronized (cache) {
            definition = (SettingsStore) cache.get(id, -95);
        }
        if (definition != null) {
            return definition;
        } else {
            if (marker != 32764) {
                this.normalizeName(-68, null);
            }

            // Both the archive group and the file are derived from the id before the fetch.
            byte[] data = archive.getFile(GridEntity.shiftRightByte(id, (byte) -104), OverlayDefinition.toUnsignedByte(0, id), 1);
            // An empty store is created and cached even when the archive has no data. A missing id
            // therefore returns the same blank definition instead of being fetched again.
            definition = new SettingsStore();
            if (data != null) {
                definition.decode((byte) -115, new StreamBuffer(data));
            }

            synchronized (cache) {
                cache.put(id, true, definition);
                return definition;
            }
        }
    }

    static final String normalizeName(int marker, String raw) {
        nameCount++;
        // Any marker other than 21 returns null without touching raw.
        if (marker != 21) {
            return null;
        } else {
            String name = TextCodec.decodeText(StringCodec.normalize(raw, 28484), 0);
            if (name == null) {
                name = "";
            }

            return name;
        }
    }

    public static void release(int code) {
        incomingOpcode = null;
        if (code != 12341) {
            normalizeName(-41, null);
        }
        nodeList = null;

        shortTable = null;
    }

    LocDefinitionLoader(CheckboxType options, int capacity, ArchiveIndex archive) {
        this.cache = new LruCache(128);
        this.archive = archive;
        if (this.archive != null) {
            // The constructor fetches the file count of the last group and discards it. The
            // options and capacity arguments are not stored.
            int lastIndex = this.archive.getGroupCount((byte) 78) - 1;
            this.archive.getFileCount(lastIndex, 0);
        }

    }

    static boolean ready = false;
    private ArchiveIndex archive;
    private LruCache cache;
    static NodeList2 nodeList;
    static int frameCount = 0;
    static IncommingOpcode incomingOpcode = new IncommingOpcode(21, 2);
    static float scaleFactor;
    static short[] shortTable = new short[256];
    static int lookupCount;
    static int nameCount;
}
