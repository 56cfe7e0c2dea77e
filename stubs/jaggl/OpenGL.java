// Stand-in for the native OpenGL binding: hands out names and keeps what callers read back (shaders' compile status,
// the model-view matrix); keeps no image or buffer data and draws nothing.
package jaggl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class OpenGL {

    private static int names;
    private static final Map<Long, String> shaders = new HashMap<>();
    private static final Set<Long> compiled = new HashSet<>();
    private static final float[] modelView = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};

    /**
     * Buffers, textures, shaders and contexts share one counter, so no two names ever match,
     * whereas real OpenGL keeps a separate namespace for each object kind.
     */
    public static synchronized void glGenBuffersARB(int count, int[] ids, int offset) {
        for (int i = 0; i < count; i++) {
            ids[offset + i] = ++names;
        }
    }

    public static synchronized void glGenTextures(int count, int[] ids, int offset) {
        glGenBuffersARB(count, ids, offset);
    }

    /**
     * The uploads, binds and state calls below have empty bodies here; real OpenGL stores the data
     * and state they pass.
     */
    public static void glTexImage2Dub(int target, int level, int internalFormat, int width, int height, int border, int format,
            int type, byte[] data, int offset) {
    }

    public static void glTexImage2Di(int target, int level, int internalFormat, int width, int height, int border, int format,
            int type, int[] data, int offset) {
    }

    public static void glTexImage2Df(int target, int level, int internalFormat, int width, int height, int border, int format,
            int type, float[] data, int offset) {
    }

    public static void glTexSubImage2Di(int target, int level, int x, int y, int width, int height, int format, int type,
            int[] data, int offset) {
    }

    public static void glTexSubImage2Dub(int target, int level, int x, int y, int width, int height, int format, int type,
            byte[] data, int offset) {
    }

    public static void glTexParameteri(int target, int name, int value) {
    }

    public static void glPixelStorei(int name, int value) {
    }

    public static void glBindBufferARB(int target, int id) {
    }

    public static void glBindTexture(int target, int id) {
    }

    public static void glBufferDataARBub(int target, int size, byte[] data, int offset, int usage) {
    }

    public static void glBufferDataARBa(int target, int size, long address, int usage) {
    }

    public static void glBufferSubDataARBub(int target, int start, int size, byte[] data, int offset) {
    }

    public static void glBufferSubDataARBa(int target, int start, int size, long address) {
    }

    // The model-view matrix (2982), column-major, as the last glLoadMatrixf gave it.
    public static synchronized void glGetFloatv(int name, float[] out, int offset) {
        // Any other name leaves out untouched, unlike real OpenGL, which fills it for every valid
        // query.
        if (name == 2982) {
            System.arraycopy(modelView, 0, out, offset, 16);
        }
    }

    public static synchronized void glLoadMatrixf(float[] matrix, int offset) {
        System.arraycopy(matrix, offset, modelView, 0, 16);
    }

    public static void glEnable(int cap) {
    }

    public static void glDisable(int cap) {
    }

    public static void glNormal3f(float x, float y, float z) {
    }

    public static synchronized long glCreateShaderObjectARB(int type) {
        long handle = ++names;
        shaders.put(handle, "");
        return handle;
    }

    public static synchronized void glShaderSourceARB(long handle, String source) {
        shaders.put(handle, source);
    }

    public static synchronized void glCompileShaderARB(long handle) {
        // Any non-empty source counts as compiled here, while real OpenGL compiles it and may
        // fail.
        if (!shaders.getOrDefault(handle, "").isEmpty()) {
            compiled.add(handle);
        }
    }

    // 35713 compile status: 1 for a shader with source; 35716 info log length: 0.
    public static synchronized void glGetObjectParameterivARB(long handle, int name, int[] out, int offset) {
        out[offset] = name == 35713 && compiled.contains(handle) ? 1 : 0;
    }

    public static synchronized void glGetInfoLogARB(long handle, int max, int[] length, int lengthOffset, byte[] log, int logOffset) {
        length[lengthOffset] = 0;
    }

    public static synchronized void glDeleteObjectARB(long handle) {
        shaders.remove(handle);
        compiled.remove(handle);
    }

    // A context on the canvas; the handle is a fresh name, never 0.
    public java.awt.Canvas canvas;

    public long init(java.awt.Canvas canvas, int red, int green, int blue, int depth, int stencil, int samples) {
        this.canvas = canvas;
        synchronized (OpenGL.class) {
            return ++names;
        }
    }
}
