// Stand-in for the native memory block: the bytes live in a Java array, the address indexes a table of blocks.
package jaclib.memory;

import java.util.ArrayList;
import java.util.List;

public class Buffer implements Source {

    private static final List<byte[]> blocks = new ArrayList<>();

    private final long address;

    public Buffer(int size) {
        synchronized (blocks) {
            address = blocks.size();
            blocks.add(new byte[size]);
        }
    }

    public long getAddress() {
        return address;
    }

    // Gives the block new bytes of the size.
    protected final void resize(int size) {
        synchronized (blocks) {
            blocks.set((int) address, new byte[size]);
        }
    }

    public static byte[] at(long address) {
        synchronized (blocks) {
            return blocks.get((int) address);
        }
    }
}
