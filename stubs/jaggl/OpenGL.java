// Stand-in for the native OpenGL binding: hands out names and keeps the state and data callers read back; draws nothing.
package jaggl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class OpenGL {

    private static int names;
    private static final Map<Integer, Integer> bound = new HashMap<>();
    private static final Map<Integer, byte[]> buffers = new HashMap<>();
    private static final Map<Long, String> shaders = new HashMap<>();
    private static final Set<Long> compiled = new HashSet<>();
    private static final Set<Integer> enabled = new HashSet<>();
    private static final Map<Integer, Object> textures = new HashMap<>();
    private static final Map<Integer, Integer> widths = new HashMap<>();
    private static final Map<Long, Integer> parameters = new HashMap<>();
    private static int rowLength;
    private static final float[] modelView = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};
    private static final float[] normal = new float[3];

    public static synchronized void glGenBuffersARB(int count, int[] ids, int offset) {
        for (int i = 0; i < count; i++) {
            ids[offset + i] = ++names;
        }
    }

    public static synchronized void glGenTextures(int count, int[] ids, int offset) {
        glGenBuffersARB(count, ids, offset);
    }

    // The texture bound to a target keeps the last image given to it.
    public static synchronized void glTexImage2Dub(int target, int level, int internalFormat, int width, int height, int border, int format,
            int type, byte[] data, int offset) {
        byte[] copy = new byte[width * height * 4];
        if (data != null) {
            System.arraycopy(data, offset, copy, 0, Math.min(copy.length, data.length - offset));
        }
        textures.put(bound.getOrDefault(target, 0), copy);
        widths.put(bound.getOrDefault(target, 0), width);
    }

    public static synchronized void glTexImage2Di(int target, int level, int internalFormat, int width, int height, int border, int format,
            int type, int[] data, int offset) {
        int[] copy = new int[width * height];
        if (data != null) {
            System.arraycopy(data, offset, copy, 0, Math.min(copy.length, data.length - offset));
        }
        textures.put(bound.getOrDefault(target, 0), copy);
        widths.put(bound.getOrDefault(target, 0), width);
    }

    // Float texels, as SizeNode's mipmap chain uploads them; the base level is the one kept.
    public static synchronized void glTexImage2Df(int target, int level, int internalFormat, int width, int height, int border, int format,
            int type, float[] data, int offset) {
        if (level == 0) {
            textures.put(bound.getOrDefault(target, 0), data == null ? new float[0] : java.util.Arrays.copyOfRange(data, offset, data.length));
        }
    }

    // Int texels go into an int image as they are, into a byte image as B, G, R, A bytes.
    public static synchronized void glTexSubImage2Di(int target, int level, int x, int y, int width, int height, int format, int type,
            int[] data, int offset) {
        int id = bound.getOrDefault(target, 0);
        Object store = textures.get(id);
        int scan = rowLength > 0 ? rowLength : width;
        int texWidth = widths.getOrDefault(id, width);
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int at = (y + row) * texWidth + x + col;
                int texel = data[offset + row * scan + col];
                if (store instanceof int[] && at < ((int[]) store).length) {
                    ((int[]) store)[at] = texel;
                } else if (store instanceof byte[] && at * 4 + 3 < ((byte[]) store).length) {
                    byte[] texels = (byte[]) store;
                    texels[at * 4] = (byte) texel;
                    texels[at * 4 + 1] = (byte) (texel >> 8);
                    texels[at * 4 + 2] = (byte) (texel >> 16);
                    texels[at * 4 + 3] = (byte) (texel >> 24);
                }
            }
        }
    }

    public static synchronized void glTexSubImage2Dub(int target, int level, int x, int y, int width, int height, int format, int type,
            byte[] data, int offset) {
        Object store = textures.get(bound.getOrDefault(target, 0));
        if (store instanceof byte[]) {
            byte[] texels = (byte[]) store;
            int scan = rowLength > 0 ? rowLength : width;
            for (int row = 0; row < height; row++) {
                int at = (y + row) * width + x;
                System.arraycopy(data, offset + row * scan, texels, at, Math.min(width, texels.length - at));
            }
        }
    }

    public static synchronized void glTexParameteri(int target, int name, int value) {
        parameters.put((long) bound.getOrDefault(target, 0) << 32 | name, value);
    }

    public static synchronized void glPixelStorei(int name, int value) {
        if (name == 3314) {
            rowLength = value;
        }
    }

    public static synchronized void glBindBufferARB(int target, int id) {
        bound.put(target, id);
    }

    public static synchronized void glBindTexture(int target, int id) {
        bound.put(target, id);
    }

    public static synchronized void glBufferDataARBub(int target, int size, byte[] data, int offset, int usage) {
        byte[] copy = new byte[size];
        if (data != null) {
            System.arraycopy(data, offset, copy, 0, Math.min(size, data.length - offset));
        }
        buffers.put(bound.getOrDefault(target, 0), copy);
    }

    public static synchronized void glBufferDataARBa(int target, int size, long address, int usage) {
        glBufferDataARBub(target, size, jaclib.memory.Buffer.at(address), 0, usage);
    }

    public static synchronized void glBufferSubDataARBub(int target, int start, int size, byte[] data, int offset) {
        byte[] store = buffers.get(bound.getOrDefault(target, 0));
        if (store != null) {
            System.arraycopy(data, offset, store, start, Math.min(size, store.length - start));
        }
    }

    public static synchronized void glBufferSubDataARBa(int target, int start, int size, long address) {
        glBufferSubDataARBub(target, start, size, jaclib.memory.Buffer.at(address), 0);
    }

    public static synchronized void glGetFloatv(int name, float[] out, int offset) {
        if (name == 2982) {
            System.arraycopy(modelView, 0, out, offset, 16);
        }
    }

    public static synchronized void glEnable(int cap) {
        enabled.add(cap);
    }

    public static synchronized void glDisable(int cap) {
        enabled.remove(cap);
    }

    public static synchronized void glNormal3f(float x, float y, float z) {
        normal[0] = x;
        normal[1] = y;
        normal[2] = z;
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

    // A context on the canvas with the asked-for bits; the handle is a fresh name, never 0.
    public java.awt.Canvas canvas;
    public int[] format;

    public long init(java.awt.Canvas canvas, int red, int green, int blue, int depth, int stencil, int samples) {
        this.canvas = canvas;
        format = new int[] {red, green, blue, depth, stencil, samples};
        synchronized (OpenGL.class) {
            return ++names;
        }
    }
}
