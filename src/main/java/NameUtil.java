final class NameUtil {
	/**
	 * Lower-cases a player name, turns underscores and non-breaking spaces into spaces and folds
	 * runs of spaces; an empty or over-long (13+ characters) name gives null.
	 */
	static final String formatName(String name, int dummy) {
		if (name == null)
			return null;
		StringBuilder out = new StringBuilder(name.length());
		for (int i = 0; i < name.length(); i++) {
			char c = Character.toLowerCase(name.charAt(i));
			if (c == '_' || c == '\u00a0')
				c = ' ';
			if (c != ' ' || out.length() > 0 && out.charAt(out.length() - 1) != ' ')
				out.append(c);
		}
		int length = out.length();
		if (length > 0 && out.charAt(length - 1) == ' ')
			out.setLength(--length);
		if (length == 0 || length > 12)
			return null;
		return out.toString();
	}
}
