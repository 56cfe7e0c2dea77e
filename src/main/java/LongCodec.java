/**
 * Names packed base 37 into a long: 1-26 are letters, 27-36 digits, 0 is '_' (shown as a space).
 */
final class LongCodec {
	static final String decode(long value, int dummy) {
		if (value <= 0L || value >= 6582952005840035281L)
			return null;
		if (value % 37L == 0L)
			return null;
		char[] chars = new char[12];
		int n = 0;
		while (value != 0L) {
			int c = (int) (value % 37L);
			value /= 37L;
			chars[11 - n++] = c == 0 ? ' ' : c < 27 ? (char) ('a' + c - 1) : (char) ('0' + c - 27);
		}
		return new String(chars, 12 - n, n);
	}
}
