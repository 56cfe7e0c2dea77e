final class TextDecoder {
	/**
	 * One character per byte (ISO-8859-1), as StreamBuffer writes strings.
	 */
	static final String decodeBytes(int dummy, byte[] bytes) {
		char[] chars = new char[bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			chars[i] = (char) (bytes[i] & 0xff);
		}
		return new String(chars);
	}
}
