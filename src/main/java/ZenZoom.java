import java.awt.Canvas;

/**
 * Passes mouse-wheel rotation on only when it follows a recent world-menu
 * rebuild, no window interface is open and the cursor is over the game view.
 */
final class ZenZoom {

    /**
     * Starts at 0, so wheel rotation that arrives before the first world-menu rebuild is always
     * dropped.
     */
    private static volatile long worldMenuAt;
    private static final long RECENT_MS = 250L;
    /**
     * Keys looked up under group 9 in the window table; finding either one counts as an open
     * window.
     */
    private static final long FIXED_WINDOW = 35913744L;
    private static final long RESIZABLE_WINDOW = 48889864L;

    private ZenZoom() {
    }

    // Records when the world menu was last rebuilt, then forwards the entry unchanged.
    static void forwardWorldMenu(int option, long key, boolean suppressed, int argument, String name, int cursor, int value,
                                 String text, int extra, boolean primaryFlag, boolean secondaryFlag) {
        worldMenuAt = System.currentTimeMillis();
        RequestQueue.addMenuEntry(option, key, suppressed, argument, name, cursor, value, text, extra, primaryFlag, secondaryFlag);
    }

    // Consumes pending wheel rotation and returns it only when it arrives right
    // after a world-menu rebuild, no window is open and the cursor is on the game
    // view; otherwise the rotation is dropped and 0 is returned.
    static int consumeMouseWheelRotation() {
        // Taken before the checks run, so rotation that fails them is still consumed and lost
        // rather than kept for later.
        int rotation = InputState.consumeMouseWheelRotation();
        return rotation != 0 && System.currentTimeMillis() - worldMenuAt < RECENT_MS && !windowOpen()
                && overGameView(InputState.getLastMouseX(), InputState.getLastMouseY())
            ? rotation : 0;
    }

    // True while either window interface is open; any failure counts as closed.
    static boolean windowOpen() {
        try {
            NodeHashTable windowTable = OpenInterfaces.table;
            return windowTable != null
                && (windowTable.get(9, FIXED_WINDOW) != null
                    || windowTable.get(9, RESIZABLE_WINDOW) != null);
        } catch (Throwable ignored) {
            return false;
        }
    }

    // Whether the canvas point lies on the 3D view of the current layout.
    static boolean overGameView(int ex, int ey) {
        Canvas canvas = CanvasHolder.canvas;
        // With no canvas yet, a 765x503 canvas is assumed.
        int w = canvas == null ? 765 : canvas.getWidth();
        int h = canvas == null ? 503 : canvas.getHeight();
        if (RotatingSpriteState.rootInterface != 746) { // fixed window, centred on the canvas
            // Centring offset, clamped at 0 on smaller canvases. A 1000x600 canvas gives dx 117
            // and dy 48, so the view spans x 121..632 and y 52..385.
            int dx = Math.max(0, (w - 765) / 2), dy = Math.max(0, (h - 503) / 2);
            return ex - dx >= 4 && ex - dx < 516 && ey - dy >= 4 && ey - dy < 338;
        }
        // Resizable layout: four rectangles anchored to the right, bottom or top edge are excluded
        // before the plain canvas bounds check.
        if (ex >= w - 210 && ey >= h - 350) return false;
        if (ex >= w - 250 && ey >= h - 85) return false;
        if (ex < 522 && ey >= h - 170) return false;
        if (ex >= w - 230 && ey < 240) return false;
        return ex >= 0 && ey >= 0 && ex < w && ey < h;
    }

    static int getLastMouseX() {
        return -1;
    }

    static int getLastMouseY() {
        return -1;
    }
}
