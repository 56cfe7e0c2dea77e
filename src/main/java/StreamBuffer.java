import java.math.BigInteger;

/**
 * A byte array with a read/write position. Multi-byte values are big-endian unless the name says
 * LE; the A, C and S variants store a byte as value + 128, -value and 128 - value.
 */
class StreamBuffer {
	byte[] buffer;
	int position;
	private int bitCursor = -1;

	StreamBuffer(int size) {
		buffer = new byte[size];
		position = 0;
	}

	StreamBuffer(byte[] data) {
		buffer = data;
		position = 0;
	}

	final void writeByte(byte dummy, int value) {
		buffer[position++] = (byte) value;
	}

	final void writeByteA(int value, boolean dummy) {
		buffer[position++] = (byte) (value + 128);
	}

	final void writeByteS(byte dummy, int value) {
		buffer[position++] = (byte) (128 - value);
	}

	final void writeShort(int value, int dummy) {
		buffer[position++] = (byte) (value >> 8);
		buffer[position++] = (byte) value;
	}

	final void writeShortA(int dummy, int value) {
		buffer[position++] = (byte) (value >> 8);
		buffer[position++] = (byte) (value + 128);
	}

	final void writeLEShortA(int value, int dummy) {
		buffer[position++] = (byte) (value + 128);
		buffer[position++] = (byte) (value >> 8);
	}

	final void writeLEShort(int value, int dummy) {
		buffer[position++] = (byte) value;
		buffer[position++] = (byte) (value >> 8);
	}

	final void writeInt(int dummy, int value) {
		buffer[position++] = (byte) (value >> 24);
		buffer[position++] = (byte) (value >> 16);
		buffer[position++] = (byte) (value >> 8);
		buffer[position++] = (byte) value;
	}

	final void writeLEInt(int dummy, int value) {
		buffer[position++] = (byte) value;
		buffer[position++] = (byte) (value >> 8);
		buffer[position++] = (byte) (value >> 16);
		buffer[position++] = (byte) (value >> 24);
	}

	final void writeLong(long value, int dummy) {
		writeInt(0, (int) (value >> 32));
		writeInt(0, (int) value);
	}

	// Characters are written as single bytes (ISO-8859-1), ended by a zero byte.
	final void writeString(String s, int dummy) {
		int length = s.length();
		for (int i = 0; i < length; i++)
			buffer[position++] = (byte) s.charAt(i);
		buffer[position++] = 0;
	}

	// A zero version byte, then the string as writeString writes it.
	final void writeTaggedString(String s, byte dummy) {
		buffer[position++] = 0;
		writeString(s, 0);
	}

	// Writes length, the size of the block just written, into the two bytes reserved before it.
	final void setVarShort(boolean dummy, int length) {
		buffer[position - length - 2] = (byte) (length >> 8);
		buffer[position - length - 1] = (byte) length;
	}

	final void write(int length, int offset, int dummy, byte[] src) {
		System.arraycopy(src, offset, buffer, position, length);
		position += length;
	}

	final void read(int dummy, int offset, int length, byte[] dest) {
		System.arraycopy(buffer, position, dest, offset, length);
		position += length;
	}

	final void writeTriByte(int value, int dummy) {
		buffer[position++] = (byte) (value >> 16);
		buffer[position++] = (byte) (value >> 8);
		buffer[position++] = (byte) value;
	}

	/**
	 * Writes the low bitCount bits of value, high bit first, packed after the bits the previous
	 * call wrote; once bytes have been written in between, packing restarts at the next byte.
	 * PacketStreamBuffer.readBits reads them back.
	 */
	final void writeBits(int value, boolean dummy, int bitCount) {
		if (bitCursor < 0 || (bitCursor + 7) / 8 != position)
			bitCursor = position * 8;
		for (int i = bitCount - 1; i >= 0; i--) {
			int index = bitCursor >> 3;
			int shift = 7 - (bitCursor & 7);
			if (shift == 7)
				buffer[index] = 0;
			if ((value >> i & 1) != 0)
				buffer[index] |= 1 << shift;
			bitCursor++;
		}
		position = (bitCursor + 7) / 8;
	}

	// The next count bytes (1 to 8) as one big-endian number.
	final long readBytes(byte dummy, int count) {
		long value = 0L;
		for (int i = 0; i < count; i++)
			value = value << 8 | buffer[position++] & 0xffL;
		return value;
	}

	/**
	 * Enciphers the bytes written so far after the first (the length byte), in whole 8-byte
	 * blocks, with XTEA under an all-zero key; a shorter tail stays as it is.
	 */
	final void encode(boolean dummy) {
		for (int block = 1; block + 8 <= position; block += 8) {
			int start = position;
			position = block;
			int v0 = readInt(0);
			int v1 = readInt(0);
			int sum = 0;
			for (int round = 0; round < 32; round++) {
				v0 += (v1 << 4 ^ v1 >>> 5) + v1 ^ sum;
				sum -= 0x61c88647;
				v1 += (v0 << 4 ^ v0 >>> 5) + v0 ^ sum;
			}
			position = block;
			writeInt(0, v0);
			writeInt(0, v1);
			position = start;
		}
	}

	final int readUnsignedByte(byte dummy) {
		return buffer[position++] & 0xff;
	}

	final int readUnsignedByteA(int dummy) {
		return buffer[position++] - 128 & 0xff;
	}

	final int readUnsignedByteC(int dummy) {
		return -buffer[position++] & 0xff;
	}

	final int readUnsignedByteS(byte dummy) {
		return 128 - buffer[position++] & 0xff;
	}

	final byte readByte(boolean dummy) {
		return buffer[position++];
	}

	final byte readByteA(int dummy) {
		return (byte) (buffer[position++] - 128);
	}

	final int readUnsignedShort(byte dummy) {
		position += 2;
		return ((buffer[position - 2] & 0xff) << 8) + (buffer[position - 1] & 0xff);
	}

	final int readUnsignedShortA(boolean dummy) {
		position += 2;
		return ((buffer[position - 2] & 0xff) << 8) + (buffer[position - 1] - 128 & 0xff);
	}

	final int readUnsignedLEShort(int dummy) {
		position += 2;
		return ((buffer[position - 1] & 0xff) << 8) + (buffer[position - 2] & 0xff);
	}

	final int readUnsignedLEShortA(byte dummy) {
		position += 2;
		return ((buffer[position - 1] & 0xff) << 8) + (buffer[position - 2] - 128 & 0xff);
	}

	final int readLEShortA(int dummy) {
		int value = readUnsignedLEShortA((byte) 0);
		return value > 32767 ? value - 65536 : value;
	}

	final int readShort(int dummy) {
		int value = readUnsignedShort((byte) 0);
		return value > 32767 ? value - 65536 : value;
	}

	final int readMedium(int dummy) {
		position += 3;
		return ((buffer[position - 3] & 0xff) << 16) + ((buffer[position - 2] & 0xff) << 8) + (buffer[position - 1] & 0xff);
	}

	final int readSignedTriByte(int dummy) {
		int value = readMedium(0);
		return value > 8388607 ? value - 16777216 : value;
	}

	final int readInt(int dummy) {
		position += 4;
		return ((buffer[position - 4] & 0xff) << 24) + ((buffer[position - 3] & 0xff) << 16) + ((buffer[position - 2] & 0xff) << 8) + (buffer[position - 1] & 0xff);
	}

	final long readLong(int dummy) {
		long high = readInt(0) & 0xffffffffL;
		long low = readInt(0) & 0xffffffffL;
		return (high << 32) + low;
	}

	// One byte for 0-127, otherwise two bytes with the top bit set.
	final int readSmart(int dummy) {
		int peek = buffer[position] & 0xff;
		if (peek < 128)
			return readUnsignedByte((byte) 0);
		return readUnsignedShort((byte) 0) - 32768;
	}

	// A smart centred on zero: -64..63 in one byte, -16384..16383 in two.
	final int readDelta(int dummy) {
		int peek = buffer[position] & 0xff;
		if (peek < 128)
			return readUnsignedByte((byte) 0) - 64;
		return readUnsignedShort((byte) 0) - 49152;
	}

	// Two bytes for 0-32767, otherwise four bytes with the top bit set.
	final int readWide(int dummy) {
		if (buffer[position] >= 0)
			return readUnsignedShort((byte) 0);
		return readInt(0) & 0x7fffffff;
	}

	// A run of smarts whose maximum 32767 means that the next smart is added on.
	final int readLargeSmart(int dummy) {
		int total = 0;
		int part;
		while ((part = readSmart(0)) == 32767)
			total += 32767;
		return total + part;
	}

	final String readString(boolean dummy) {
		int start = position;
		while (buffer[position++] != 0) {
		}
		int length = position - start - 1;
		if (length == 0)
			return "";
		char[] chars = new char[length];
		for (int i = 0; i < length; i++)
			chars[i] = (char) (buffer[start + i] & 0xff);
		return new String(chars);
	}

	final String readGJString(byte dummy) {
		if (buffer[position++] != 0)
			throw new IllegalStateException("Bad version number in string");
		return readString(false);
	}

	/**
	 * Replaces the bytes written so far with one length byte and the bytes of their value raised
	 * to exponent modulo modulus.
	 */
	final void applyRSA(BigInteger exponent, BigInteger modulus, int dummy) {
		int length = position;
		position = 0;
		byte[] plain = new byte[length];
		System.arraycopy(buffer, 0, plain, 0, length);
		byte[] encrypted = new BigInteger(plain).modPow(exponent, modulus).toByteArray();
		position = 0;
		writeByte((byte) 0, encrypted.length);
		write(encrypted.length, 0, 0, encrypted);
	}
}
