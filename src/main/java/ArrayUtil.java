/**
 * Static wrappers over System.arraycopy for byte, int and Object arrays, plus Arrays.fill for a
 * range of ints.
 */
final class ArrayUtil {
	/**
	 * When source and destination overlap, the bytes are copied as if through a temporary buffer.
	 */
	static final void copy(byte[] src, int srcPos, byte[] dst, int dstPos, int length) {
		System.arraycopy(src, srcPos, dst, dstPos, length);
	}

	static final void copy(int[] src, int srcPos, int[] dst, int dstPos, int length) {
		System.arraycopy(src, srcPos, dst, dstPos, length);
	}

	static final void copy(Object[] src, int srcPos, Object[] dst, int dstPos, int length) {
		System.arraycopy(src, srcPos, dst, dstPos, length);
	}

	// Sets array[from] to array[to - 1] to value.
	static final void fill(int[] array, int from, int to, int value) {
		java.util.Arrays.fill(array, from, to, value);
	}
}
