final class StringUtil {
	// Bytes writeString puts out for s: one per character and the closing zero.
	static final int byteLength(int dummy, String s) {
		return s.length() + 1;
	}
}
