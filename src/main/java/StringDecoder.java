final class StringDecoder {
	// The characters of an encoded string as bytes (ByteCodec.decode then reads them).
	static final byte[] decode(String text, byte dummy) {
		byte[] bytes = new byte[text.length()];
		for (int i = 0; i < bytes.length; i++)
			bytes[i] = (byte) text.charAt(i);
		return bytes;
	}
}
