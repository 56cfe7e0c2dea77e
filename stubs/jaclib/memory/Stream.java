// Stand-in for the native memory stream helper.
package jaclib.memory;

public final class Stream {

    public static int floatToRawIntBits(float value) {
        return Float.floatToRawIntBits(value);
    }
}
