// Stand-in for a block of the native heap: d bytes held in a Java array.
package jaclib.memory.heap;

import jaclib.memory.Buffer;

public final class NativeHeapBuffer extends Buffer {

    public final int d;

    public NativeHeapBuffer(int size) {
        super(size);
        d = size;
    }
}
