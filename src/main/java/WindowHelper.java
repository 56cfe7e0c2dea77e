/*
 * Pools reusable nodes on HelperPool.freeList, rebuilds the canvas input listeners, and draws a
 * wrapped message box. recycle links a node in front of the current head, so the pool is last in,
 * first out. initWindow always releases the mouse listener; only a check of 113 or more detaches
 * the keyboard, refreshes the client, blackens the canvas background and binds fresh mouse and
 * keyboard listeners. drawMessageBox measures the text at a 250-pixel wrap, fills and outlines a
 * padded box, draws the text, marks that area for redraw and can flush the toolkit.
 */
import java.awt.Color;

/**
 * Poolable node holding an entity, plus static window and message-box helpers.
 */
final class WindowHelper {
    static int pushCount;
    static int readCount;
    static int unusedCounter;
    static String pendingText = "";
    static String username = "";
    static int maskCount;
    WindowHelper next;
    int resetValue;
    InteractiveEntity entity;
    static int drawCount;
    static int initCount;

    static final int mask127(int value, int check) {
        maskCount++;
        // The divisor is zero for any check from -105 to 13, which throws ArithmeticException;
        // otherwise the low 7 bits are kept, so 300 gives 44.
        int guard = 114 % ((check - -46) / 60);
        return value & 0x7f;
    }

    static final void initWindow(byte check) {
        initCount++;
        MouseState.mouse.release(-1);
        if (check >= 113) {
            KeyboardState.keyboard.detach(-4);
            ClientHolder.instance.refresh(false);
            CanvasHolder.canvas.setBackground(Color.black);
            ClipDataCache.lastIndex = -1;
            // The old keyboard is detached before new listeners are bound to the same canvas.
            MouseState.mouse
                = HashDigest.createListener(CanvasHolder.canvas, true);
            KeyboardState.keyboard
                = (ContainerLayout.createKeyboard
                   (true, CanvasHolder.canvas, (byte) -10));
        }
    }

    // pushes this helper onto the shared free list
    final void recycle(int check) {
        pushCount++;
        // The pool stops at 500 entries; any further helper is dropped. Fields are cleared first
        // so a pooled node keeps no entity.
        if (HelperPool.poolSize < 500) {
            this.entity = null;
            this.resetValue = 0;
            this.next = HelperPool.freeList;
            if (check != -19611)
                recycle(49);
            // next already points at the old head, so this node becomes the new head.
            HelperPool.freeList = this;
            HelperPool.poolSize++;
        }
    }

    static final ImageCache readEntry
        (StreamBuffer buffer, byte check) {
        readCount++;
        int ref = buffer.readInt(-75);
        if (check <= 78)
            pendingText = null;
        return new ImageCache(ref);
    }

    static final void drawMessageBox(String text,
                                     Font2 font, int check,
                                     boolean flag) {
        drawCount++;
        int padding = 4;
        if (check < 33)
            clearPendingText(-23);
        // Text starts at (10, 10) and the box at (6, 6), one padding further out; 120-pixel-wide
        // text gives a 128-pixel-wide box.
        int xOffset = 6 - -padding;
        int yOffset = 6 + padding;
        int width = DefaultFont.font.measureWidth(250, text, null, 0);
        // Lines are 13 pixels apart, so 3 lines give 39 pixels of text and a 47-pixel box. width
        // holds the measured width at a 250 wrap.
        int rows = (DefaultFont.font.countLines(text, null, false, 250)
                    * 13);
        ToolkitHolder.toolkit.fillRect(-padding + xOffset, -padding + yOffset,
                                padding + width + padding,
                                rows - (-padding + -padding),
                                ~0xffffff, 0);
        ToolkitHolder.toolkit.drawRect(-padding + xOffset,
                                       -padding + yOffset,
                                       padding + padding + width,
                                       padding + padding + rows,
                                       -1, 0);
        font.drawText(null, 1, rows, width, text, (byte) -61,
                      0, 1, 0, null, null, xOffset, 0, -1, -1, yOffset);
        // Invalidates exactly the box area, with arguments in height, y, x, width order.
        SceneLoader.invalidateRegion((rows + padding + padding), -padding + yOffset,
                                   -padding + xOffset, padding + (width + padding), -29041);
        if (flag) {
            // A ToolkitException from the flush is swallowed and not reported.
            try {
                ToolkitHolder.toolkit.flush();
            } catch (ToolkitException ignored) {
            }
        }
    }

    public static void clearPendingText(int check) {
        // pendingText ends null for any check.
        if (check != -32472)
            pendingText = null;
        pendingText = null;
    }
}
