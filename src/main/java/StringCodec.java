final class StringCodec {
	/**
	 * Packs a name into base 37: letters are 1 to 26 (case ignored), digits 27 to 36 and anything
	 * else 0 (a space). At most 12 characters count; trailing spaces are dropped.
	 */
	static final long normalize(String name, int unused) {
		long value = 0L;
		int length = Math.min(name.length(), 12);
		for (int i = 0; i < length; i++) {
			char c = name.charAt(i);
			value *= 37L;
			if (c >= 'A' && c <= 'Z')
				value += c - 'A' + 1;
			else if (c >= 'a' && c <= 'z')
				value += c - 'a' + 1;
			else if (c >= '0' && c <= '9')
				value += c - '0' + 27;
		}
		while (value != 0L && value % 37L == 0L)
			value /= 37L;
		return value;
	}
}
