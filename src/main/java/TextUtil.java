/**
 * Replaces each non-overlapping match of find with replace, scanning left to right. For example,
 * "aa" in "aaa" with "b" gives "ba".
 */
final class TextUtil {
	static final String replaceAll(String find, String replace, String text, byte dummy) {
		StringBuilder out = new StringBuilder();
		int from = 0;
		for (int at = text.indexOf(find); at != -1; at = text.indexOf(find, from)) {
			out.append(text, from, at).append(replace);
			from = at + find.length();
		}
		return out.append(text.substring(from)).toString();
	}
}
