/**
 * Caches two kinds of animation data in separate LruCaches, and each cache is locked by
 * synchronizing on the cache object itself. sequenceCache holds ModelModifier entries that
 * getEntry decodes from the archive on a miss. frameCache holds AnimationFrames that getFrames
 * creates lazily and returns only once they are loaded. clearCaches, removeEntry and
 * setCacheEnabled act on both caches.
 */
final class ModelCache {
    public static void releaseStatic(int marker) {
        rectIndex = null;
        cornerOffsets = null;
        if (marker == -2) {
            modes = null;
            incomingOpcode = null;
        }

    }

    final void clearCaches(int marker) {
        synchronized (this.sequenceCache) {
            this.sequenceCache.trim(true);
        }

        ++clearCount;
        synchronized (this.frameCache) {
            this.frameCache.trim(true);
        }

        // Pass 12513 to keep the archive. Any other marker drops it, and getEntry's
        // synchronized(this.archive) on a later miss then needs a non-null archive.
        if (marker != 12513) {
            this.archive = null;
        }
    }

    final AnimationFrames getFrames(int id, int marker) {
        ++getFramesCount;
        AnimationFrames entry;
        synchronized (this.frameCache) {
            entry = (AnimationFrames) this.frameCache.get(id, -54);
            // A new entry is cached before it has loaded, so repeated calls return null until
            // isLoaded reports true.
            if (entry == null) {
                entry = new AnimationFrames(id);
                this.frameCache.put(id, true, entry);
            }
        }

        synchronized (entry) {
            if (entry.isLoaded((byte) -106)) {
                if (marker > -116) {
                    this.getEntry(107, (byte) 42);
                }

                return entry;
            } else {
                return null;
            }
        }
    }

    final void removeEntry(int id, byte marker) {
        ++removeCount;
        synchronized (this.sequenceCache) {
            // The divisor (marker+69)/37 must be nonzero, which needs a marker of -32 or more, or
            // -106 or less. For example, 0 gives 69/37 = 1.
            int unused = 79 / ((marker + 69) / 37);
            this.sequenceCache.remove(id, 14583);
        }

        synchronized (this.frameCache) {
            this.frameCache.remove(id, 14583);
        }
    }

    final ModelModifier getEntry(int id, byte marker) {
        // The divisor (-8-marker)/58 is zero, and the division throws ArithmeticException, unless
        // marker is at most -66 or at least 50. For example, -70 gives 62/58 = 1.
        int unused = -23 / ((-8 - marker) / 58);
        ++getCount;
        ModelModifier modifier;
        synchronized (this.sequenceCache) {
            modifier = (ModelModifier) this.sequenceCache.get(id, -64);
        }

        if (modifier != null) {
            return modifier;
        } else {
            byte[] data;
            synchronized (this.archive) {
                data = this.archive.getFile(BitMasks.archiveFor((byte) 107, id), WindowHelper.mask127(id, -126), 1);
            }

            // The modifier is always finished and cached, even when the archive returns no data.
            modifier = new ModelModifier();
            modifier.id = id;
            modifier.owner = this;
            if (data != null) {
                modifier.decode(new StreamBuffer(data), false);
            }

            modifier.finish(124);
            synchronized (this.sequenceCache) {
                this.sequenceCache.put(id, true, modifier);
                return modifier;
            }
        }
    }

    ModelCache(CheckboxType options, int capacity, ArchiveIndex archive, ArchiveIndex indexA, ArchiveIndex indexB) {
        this.sequenceCache = new LruCache(64);
        this.frameCache = new LruCache(100);
        this.archive = archive;
        if (this.archive != null) {
            int lastIndex = this.archive.getGroupCount((byte) 106) - 1;
            this.archive.getFileCount(lastIndex, 0);
        }

        // The options and capacity arguments are unused. The two extra indexes go only to
        // ArchiveSetup.configure.
        ArchiveSetup.configure(2, indexB, -7834, indexA);
    }

    final void setCacheEnabled(boolean disabled) {
        ++setCount;
        synchronized (this.sequenceCache) {
            // The argument is inverted, so passing true disables both caches. The static
            // cacheEnabled is set false when caching is turned on and is never set true here.
            this.sequenceCache.setEnabled(!disabled);
        }

        if (!disabled) {
            cacheEnabled = false;
        }

        synchronized (this.frameCache) {
            this.frameCache.setEnabled(!disabled);
        }
    }

    private LruCache sequenceCache;
    static int getCount;
    static int setCount;
    static RectIndex rectIndex = new RectIndex();
    static int removeCount;
    private ArchiveIndex archive;
    static boolean cacheEnabled;
    static int[] modes = new int[]{1, 4};

    static int getFramesCount;
    private LruCache frameCache;

    static int clearCount;
    static IncommingOpcode incomingOpcode = new IncommingOpcode(53, -2);
    /**
     * Eight triples of ±1/3, one for each sign combination, are the corners of a cube of side 2/3
     * centred on the origin.
     */
    static float[][] cornerOffsets = new float[][]{{-0.333333F, -0.333333F, -0.333333F}, {0.333333F, -0.333333F, -0.333333F}, {-0.333333F, 0.333333F, -0.333333F}, {0.333333F, 0.333333F, -0.333333F}, {-0.333333F, -0.333333F, 0.333333F}, {0.333333F, -0.333333F, 0.333333F}, {-0.333333F, 0.333333F, 0.333333F}, {0.333333F, 0.333333F, 0.333333F}};
}
