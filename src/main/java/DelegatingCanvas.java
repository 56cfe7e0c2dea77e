/*
 * A Canvas that hands paint and update to a wrapped component, counting each call. Its static
 * helpers null out shared fields and pick how a byte array is handed back, wrapped or copied.
 */
import java.awt.Canvas;
import java.awt.Component;
import java.awt.Graphics;

final class DelegatingCanvas extends Canvas {
    static String label = null;

    private Component component;

    static int updateCount;

    static int paintCount;

    static int wrapCount;

    static ResourceCache cache;

    static Object cachedObject;

    static OutgoingOpcode outgoingOpcode;

    static TextureCache textureCache;

    static int[] buffer = new int[1];

    static int resetCode;

    static {
        outgoingOpcode = new OutgoingOpcode(12, -1);
    }

    public static void reset(int code) {
        textureCache = null;
        // resetCode changes only when code is not -1; the other fields are nulled either way.
        if (code != -1)
            resetCode = -55;
        cache = null;
        label = null;
        cachedObject = null;
        buffer = null;
        outgoingOpcode = null;
    }

    /**
     * Painting is done entirely by the wrapped component.
     */
    public final void paint(Graphics graphics) {
        component.paint(graphics);
        paintCount++;
    }

    DelegatingCanvas(Component component) {
        this.component = component;
    }

    public final void update(Graphics graphics) {
        updateCount++;
        component.update(graphics);
    }

    // Wraps large enough data in a loaded wrapper class; falls back to a copy or the raw array.
    static final Object unpackData(boolean wrap, int minLength, byte[] data) {
        // Null input returns null before any wrapping is tried.
        wrapCount++;
        if (null == data) {
            return null;
        }
        // Only arrays strictly longer than minLength are wrapped; after one failed load the flag
        // stays set and every later call skips the reflective attempt.
        if (data.length > minLength && !BufferSupport.directUnavailable) {
            try {
                DataWrapper unpacker = ((DataWrapper) (Class
                    .forName("Class273_Sub1").newInstance()));
                unpacker.setData(data, 4);
                return unpacker;
            } catch (Throwable throwable) {
                BufferSupport.directUnavailable = true;
            }
        }
        // wrap chooses a fresh copy over handing back the caller's own array.
        if (wrap) return ByteArrayUtil.copyBytes(0, data);
        return data;
    }
}
