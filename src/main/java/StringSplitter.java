final class StringSplitter {
	/**
	 * The parts of text between the separators, empty parts included, so n separators give n + 1
	 * parts.
	 */
	static final String[] split(String text, char separator, boolean dummy) {
		int count = 1;
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) == separator) {
				count++;
			}
		}
		String[] parts = new String[count];
		int start = 0;
		for (int i = 0; i < count - 1; i++) {
			int end = text.indexOf(separator, start);
			parts[i] = text.substring(start, end);
			start = end + 1;
		}
		parts[count - 1] = text.substring(start);
		return parts;
	}
}
