/**
 * Owns one GL resource id together with its GlToolkit, and hands the id back to the toolkit's
 * releaseResource when the object is finalized. Static helpers, independent of any instance, clear
 * a tile's ground entity, replace the global listener and drop shared scratch buffers.
 */
final class DisposableResource {
    static final void clearTileLink(int plane, int tileX, int tileY) {
        // The plane, tileX and tileY must be inside the tile array's bounds, or the lookup throws.
        SceneTile tile = SceneTiles.tiles[plane][tileX][tileY];
        // Only the entity reference is cleared; the tile itself stays in the tile array.
        if (tile != null && tile.groundEntity != null) {
            tile.groundEntity = null;
        }

    }

    @Override
    protected final void finalize() throws Throwable {
        this.glContext.releaseResource(this.resourceId, (byte) -114);
        ++finalizeCount;
        super.finalize();
    }

    static final void replaceListener(int check, Listener target) {
        ++replaceCount;
        if (check != 12667) {
            replaceListener(-12, null);
        }

        // The old listener is closed with close(true) before the new one is installed.
        // ListenerHolder.listener must therefore be non-null on entry.
        Listener current = ListenerHolder.listener;
        current.close(true);
        ListenerHolder.listener = target;
    }

    public static void releaseBuffers(byte marker) {
        // Only the marker -36 drops the two scratch arrays.
        if (marker == -36) {
            scratchBytes = null;
            scratchInts = null;
        }
    }

    DisposableResource(GlToolkit glContext, int unused, int resourceId) {
        this.resourceId = resourceId;
        this.glContext = glContext;
    }

    int resourceId;
    static int finalizeCount;
    private GlToolkit glContext;
    static int[] scratchInts = new int[8];
    static int replaceCount;
    static byte[] scratchBytes = new byte[2048];
    static int[] colours = { -1, -1, -1, -1, -1, -1, -1, -1 };
}
