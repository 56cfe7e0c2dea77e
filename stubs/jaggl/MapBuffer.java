// Stand-in for a mapped GL buffer: the mapping is a Java array that unmapping writes into the bound buffer.
package jaggl;

import jaclib.memory.Buffer;

public final class MapBuffer extends Buffer {

    private int target = -1;
    private int size;

    public MapBuffer() {
        super(0);
    }

    // True while a buffer is mapped.
    public boolean a() {
        return target >= 0;
    }

    // Maps size bytes of the buffer bound to target.
    public boolean a(int target, int size, int access) {
        resize(size);
        this.target = target;
        this.size = size;
        return true;
    }

    // Unmaps: the written bytes reach the buffer still bound to the target.
    public boolean b() {
        if (target < 0) {
            return false;
        }
        OpenGL.glBufferSubDataARBa(target, 0, size, getAddress());
        target = -1;
        return true;
    }
}
