/**
 * copyBytes returns a new array of data's length holding the same bytes; null data throws
 * NullPointerException, and dummy is ignored.
 */
final class ByteArrayUtil {
	static final byte[] copyBytes(int dummy, byte[] data) {
		byte[] copy = new byte[data.length];
		System.arraycopy(data, 0, copy, 0, data.length);
		return copy;
	}
}
