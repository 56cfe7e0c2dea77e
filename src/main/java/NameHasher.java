/**
 * Packs a name base 37 into a long, the form LongCodec.decode reads back: letters 1-26, digits
 * 27-36, anything else 0; at most 12 characters, trailing zeros dropped.
 */
final class NameHasher {
	static final long hashName(String name, int dummy) {
		long hash = 0L;
		int length = name.length();
		for (int i = 0; i < length && i < 12; i++) {
			char c = name.charAt(i);
			hash *= 37L;
			if (c >= 'A' && c <= 'Z')
				hash += c + 1 - 'A';
			else if (c >= 'a' && c <= 'z')
				hash += c + 1 - 'a';
			else if (c >= '0' && c <= '9')
				hash += c + 27 - '0';
		}
		while (hash % 37L == 0L && hash != 0L)
			hash /= 37L;
		return hash;
	}
}
