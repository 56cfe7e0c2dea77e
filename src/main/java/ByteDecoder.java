final class ByteDecoder {
	// The big-endian int at offset, in the byte order StreamBuffer.readInt reads.
	static final int decode(int dummy, byte[] buffer, int offset, byte dummy2) {
		return (buffer[offset] & 0xff) << 24 | (buffer[offset + 1] & 0xff) << 16 | (buffer[offset + 2] & 0xff) << 8
				| buffer[offset + 3] & 0xff;
	}
}
