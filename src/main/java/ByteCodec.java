/**
 * Turns text in the 64-character alphabet A-Z, a-z, 0-9, '*', '-' (6 bits a character) back into
 * bytes. Any other character ends the data.
 */
final class ByteCodec {
	static final byte[] decode(byte dummy, byte[] text) {
		int count = 0;
		while (count < text.length && valueOf(text[count]) >= 0)
			count++;
		byte[] out = new byte[count * 6 / 8];
		int bits = 0;
		int n = 0;
		int pos = 0;
		for (int i = 0; i < count; i++) {
			bits = bits << 6 | valueOf(text[i]);
			n += 6;
			if (n >= 8) {
				n -= 8;
				out[pos++] = (byte) (bits >> n);
			}
		}
		return out;
	}

	private static int valueOf(byte c) {
		if (c >= 'A' && c <= 'Z')
			return c - 'A';
		if (c >= 'a' && c <= 'z')
			return c - 'a' + 26;
		if (c >= '0' && c <= '9')
			return c - '0' + 52;
		if (c == '*')
			return 62;
		if (c == '-')
			return 63;
		return -1;
	}
}
