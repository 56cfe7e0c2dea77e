final class NumberParser {
	// The text as a whole number in the radix; a leading sign only when signed.
	static final int parseInt(boolean signed, int radix, String text, byte dummy) {
		if (!signed && (text.startsWith("-") || text.startsWith("+")))
			throw new NumberFormatException(text);
		return Integer.parseInt(text, radix);
	}
}
