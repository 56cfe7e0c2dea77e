final class TextCodec {
	/**
	 * Unpacks a base-37 name (see StringCodec.normalize) for display: spaces between words and
	 * each word capitalised. Zero, negative or over-long values give null.
	 */
	static final String decodeText(long value, int unused) {
		if (value <= 0L || value >= 6582952005840035281L)
			return null;
		char[] chars = new char[12];
		int length = 0;
		while (value != 0L) {
			int digit = (int) (value % 37L);
			value /= 37L;
			chars[11 - length++] = digit == 0 ? ' ' : digit <= 26 ? (char) ('a' + digit - 1) : (char) ('0' + digit - 27);
		}
		StringBuilder name = new StringBuilder(length);
		for (int i = 12 - length; i < 12; i++) {
			char c = chars[i];
			if (name.length() == 0 || name.charAt(name.length() - 1) == ' ')
				c = Character.toUpperCase(c);
			name.append(c);
		}
		return name.toString().trim();
	}
}
