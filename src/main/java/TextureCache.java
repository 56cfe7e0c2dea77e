/**
 * Keeps ModelLoader entries keyed by texture id in a 64-entry LruCache, decoding each from file
 * group 3 of the archive on a miss. Every cache access is synchronized on the cache object. flush
 * disables the cache, and trimCache and removeEntry prune it. renderTexture and isValidMode are
 * static helpers that use no instance state.
 */
final class TextureCache {
    final void flush(int marker) {
        synchronized (this.cache) {
            this.cache.setEnabled(false);
            if (marker != 78) {
                releaseStatic((byte) -77);
            }
        }

        ++flushCount;
    }

    final ModelLoader getEntry(int textureId, int marker) {
        ++getCount;
        ModelLoader entry;
        synchronized (this.cache) {
            // The marker minus 92 is passed through as the cache's second argument.
            entry = (ModelLoader) this.cache.get(textureId, marker - 92);
        }

        if (entry != null) {
            return entry;
        } else {
            if (marker != 7) {
                this.trimCache(-118);
            }

            byte[] data;
            synchronized (this.archive) {
                data = this.archive.getFile(3, textureId, 1);
            }

            // The entry is cached whether or not the archive returned data, so a missing texture
            // id yields an undecoded loader every time.
            entry = new ModelLoader();
            entry.textureCache = this;
            if (data != null) {
                entry.decodeAll(false, new StreamBuffer(data));
            }

            synchronized (this.cache) {
                this.cache.put(textureId, true, entry);
                return entry;
            }
        }
    }

    public static void releaseStatic(byte marker) {
        outgoingOpcode = null;
        if (marker != -52) {
            isValidMode(-103, -71);
        }

    }

    final void removeEntry(int textureId, int marker) {
        synchronized (this.cache) {
            if (marker != -1) {
                this.trimCache(-127);
            }

            // With marker -1 the key argument is -1 ^ 0xffffc708, which is 0x38f7, or 14583. That
            // is the value ModelCache passes to remove.
            this.cache.remove(textureId, marker ^ 0xffffc708);
        }

        ++removeCount;
    }

    final void trimCache(int marker) {
        ++trimCount;
        // The divisor (marker+24)/61 must be nonzero, which needs marker >= 37 or marker <= -85.
        // The internal calls pass -118 and -127, and both give -1.
        int unused = 43 / ((marker + 24) / 61);
        synchronized (this.cache) {
            this.cache.trim(true);
        }
    }

    static final byte[] renderTexture(int octaves, int marker, int width, float scale, int height, float relief, TextureOptions fbm, float offsetZ, int levels, float offsetX, float offsetY) {
        ++renderCount;
        if (marker >= -51) {
            releaseStatic((byte) 64);
        }

        // The buffer holds width*height*levels bytes. For example, 64*64*4 is 16384.
        byte[] pixels = new byte[width * height * levels];
        TextureRenderer.render(height, relief, scale, offsetY, levels, octaves, 1, 0, offsetZ, fbm, offsetX, pixels, width);
        return pixels;
    }

    static final boolean isValidMode(int check, int mode) {
        if (check < 120) {
            releaseStatic((byte) -48);
        }

        ++validModeCount;
        // Only modes 0, 1 and 2 are accepted.
        return mode == 0 || mode == 1 || mode == 2;
    }

    TextureCache(CheckboxType options, int capacity, ArchiveIndex archive, ArchiveIndex auxArchive) {
        this.cache = new LruCache(64);
        this.auxArchive = auxArchive;
        this.archive = archive;
        // Unlike the other loaders, this constructor does not null-check the archive, so a null
        // archive throws here.
        this.archive.getFileCount(3, 0);
    }

    private LruCache cache;
    static int setCount;
    ArchiveIndex auxArchive;
    static int nullId = -1;
    static OutgoingOpcode outgoingOpcode = new OutgoingOpcode(78, 7);
    static int validModeCount;
    static int getCount;
    static int buildCount;
    static int trimCount;
    static int flushCount;
    private ArchiveIndex archive;
    static int emptyIndex = -1;
    static int tickCount;
    static int removeCount;

    static int renderCount;
}
