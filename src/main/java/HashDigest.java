/*
 * Computes a 512-bit digest over a bit string. update packs input bits into a 64-byte buffer and a
 * 256-bit length counter, calling transform whenever 512 bits are full. digest pads the last block
 * with a 1 bit, zeros and the length, compresses it and writes 64 bytes. A new instance starts
 * cleared, and reset(-9) returns it to that state for reuse.
 */
import java.awt.Component;

final class HashDigest {
	static float fromSunIntensity;
	/**
	 * Within transform, state carries the round keys derived from hashState, keyState carries the
	 * block being enciphered, and block keeps the input words for the closing xor.
	 */
	private long[] state;
	private long[] hashState;
	private long[] keyState;
	private long[] block;
	/**
	 * bitPosition counts the bits held in buffer, from 0 to 511, and byteOffset is the byte taking
	 * the next bits; lengthBytes holds the total bits fed, big-endian.
	 */
	private int bitPosition = 0;
	private int byteOffset;
	private byte[] buffer;
	private long[] tempState;
	private byte[] lengthBytes;
	static int finishCount;
	static float floatValue;
	// Compresses the 64-byte buffer into the hash state using ten table-driven rounds
	private final void transform(byte check) {
		int pos = 0;
		for (int word = 0; word < 8; word++) {
			// Builds each word big-endian from buffer[pos] down to buffer[pos+7]; the masks stop a
			// negative byte's sign extension from reaching higher bytes.
			block[word] = LongBits.xor(LongMask.and(buffer[pos + 7], 255L),
					LongBits.xor(LongBits.xor(LongMask.and(16711680L, ((long) buffer[pos + 5]) << 16),
							LongBits.xor(LongBits.xor(LongMask.and(((long) buffer[pos + 3]) << 32, 1095216660480L),
									LongBits.xor(LongMask.and(buffer[pos + 2], 255L) << 40,
											LongBits.xor(LongMask.and(71776119061217280L, ((long) buffer[pos + 1]) << 48), (((long) buffer[pos]) << 56)))),
									LongMask.and(buffer[pos + 4], 255L) << 24)),
							LongMask.and(65280L, ((long) buffer[pos + 6]) << 8)));
			pos += 8;
		}
		transformCount++;
		for (int word = 0; word < 8; word++)
			keyState[word] = LongBits.xor(block[word], state[word] = hashState[word]);
		for (int round = 1; round <= 10; round++) {
			for (int word = 0; word < 8; word++) {
				tempState[word] = 0L;
				int column = 0;
				for (int shift = 56; column < 8; shift -= 8) {
					// Column c reads the byte at bit 56 - 8c of word (word - c) & 7 and xors in
					// that entry of hashTables[c].
					tempState[word] = LongBits.xor(tempState[word],
							client.hashTables[column]
									[IntBits.bitAnd(255, (int) (state[IntBits.bitAnd(7, word + -column)] >>> shift))]);
					column++;
				}
			}
			for (int word = 0; word < 8; word++)
				state[word] = tempState[word];
			state[0] = LongBits.xor(state[0], client.roundConstants[round]);
			for (int word = 0; word < 8; word++) {
				tempState[word] = state[word];
				int shift = 56;
				for (int column = 0; column < 8; column++) {
					tempState[word] = LongBits.xor(tempState[word],
							client.hashTables[column]
									[IntBits.bitAnd(255, (int) (keyState[IntBits.bitAnd(word + -column, 7)] >>> shift))]);
					shift -= 8;
				}
			}
			for (int word = 0; word < 8; word++)
				keyState[word] = tempState[word];
		}
		for (int word = 0; word < 8; word++)
			hashState[word] = LongBits.xor(hashState[word], LongBits.xor(block[word], keyState[word]));
		if (check >= -106)
			transform((byte) 13);
	}
	final void reset(byte check) {
		if (check != -9)
			hashState = null;
		for (int i = 0; i < 32; i++)
			lengthBytes[i] = 0;
		resetCount++;
		buffer[0] = 0;
		bitPosition = byteOffset = 0;
		for (int i = 0; i < 8; i++)
			hashState[i] = 0L;
	}
	// Appends bitLength bits of data and adds bitLength to the 256-bit length counter
	final void update(int dummy, long bitLength, byte[] data) {
		if (dummy != 255)
			reset((byte) -69);
		updateCount++;
		int dataIndex = 0;
		// Input bits are right-aligned in data: leftShift is (8 - bitLength % 8) % 8, so bitLength
		// 12 gives 4 and skips the top four bits of data[0], while whole bytes give 0.
		int leftShift = -(((int) bitLength) & 0x7) + 8 & 0x7;
		int bitRemainder = bitPosition & 0x7;
		long remainingLength = bitLength;
		int carry = 0;
		for (int index = 31; index >= 0; index--) {
			// Adds bitLength into the counter starting at index 31, the least significant byte,
			// and carries upward.
			int sum = carry + ((0xff & (int) remainingLength) + (0xff & lengthBytes[index]));
			lengthBytes[index] = (byte) sum;
			remainingLength >>>= 8;
			carry = sum >>> 8;
		}
		while (bitLength > 8L) {
			int value = data[dataIndex] << leftShift & 0xff | (data[dataIndex + 1] & 0xff) >>> 8 - leftShift;
			if (value < 0 || value >= 256)
				throw new RuntimeException("LOGIC ERROR");
			// With bitRemainder r, the top 8 - r bits of value are ORed into the current byte and
			// its low r bits start the next one.
			buffer[byteOffset] = (byte) IntMerge.bitOr(buffer[byteOffset], value >>> bitRemainder);
			bitPosition += -bitRemainder + 8;
			byteOffset++;
			if (bitPosition == 512) {
				transform((byte) -114);
				byteOffset = 0;
				bitPosition = 0;
			}
			buffer[byteOffset] = (byte) IntBits.bitAnd(255, value << -bitRemainder + 8);
			dataIndex++;
			bitLength -= 8L;
			bitPosition += bitRemainder;
		}
		int lastValue;
		if (bitLength > 0L) {
			lastValue = data[dataIndex] << leftShift & 0xff;
			buffer[byteOffset] = (byte) IntMerge.bitOr(buffer[byteOffset], lastValue >>> bitRemainder);
		} else
			lastValue = 0;
		if (bitLength + bitRemainder < 8L)
			bitPosition += bitLength;
		else {
			byteOffset++;
			long remaining = bitLength - (8 - bitRemainder);
			bitPosition += -bitRemainder + 8;
			if (bitPosition == 512) {
				transform((byte) -114);
				byteOffset = 0;
				bitPosition = 0;
			}
			buffer[byteOffset] = (byte) IntBits.bitAnd(lastValue << (-bitRemainder + 8), 255);
			bitPosition += (int) remaining;
		}
	}
	public static void clearStatics(boolean clearStatics) {
		if (!clearStatics)
			offset = -59;
		clickContext = null;
		archiveIndex = null;
		incomingOpcode = null;
	}
	final void digest(int check, int digestOffset, byte[] digestBuffer) {
		// Appends the single 1 bit after the data; bitPosition 13 puts mask 128 >>> 5 = 4 into
		// byte 1.
		buffer[byteOffset] = (byte) IntMerge.bitOr(buffer[byteOffset], 128 >>> IntBits.bitAnd(bitPosition, 7));
		finishCount++;
		byteOffset++;
		// Bytes 32 to 63 must hold the length, so when more than 32 are used this block is
		// zero-filled and compressed first.
		if (byteOffset > 32) {
			while (byteOffset < 64)
				buffer[byteOffset++] = 0;
			transform((byte) -128);
			byteOffset = 0;
		}
		while (byteOffset < 32)
			buffer[byteOffset++] = 0;
		ArrayUtil.copy(lengthBytes, 0, buffer, 32, 32);
		if (check != 4)
			clearStatics(false);
		transform((byte) -110);
		int i = digestOffset;
		for (int word = 0; word < 8; word++) {
			long l = hashState[word];
			digestBuffer[i] = (byte) (l >>> 56);
			digestBuffer[i + 1] = (byte) (l >>> 48);
			digestBuffer[i + 2] = (byte) (l >>> 40);
			digestBuffer[i + 3] = (byte) (l >>> 32);
			digestBuffer[i + 4] = (byte) (l >>> 24);
			digestBuffer[i + 5] = (byte) (l >>> 16);
			digestBuffer[i + 6] = (byte) (l >>> 8);
			digestBuffer[i + 7] = (byte) l;
			i += 8;
		}
	}
	static IncommingOpcode incomingOpcode = new IncommingOpcode(115, 3);
	static int createCount;
	static int offset = 0;
	static int transformCount;
	static int updateCount;
	static int resetCount;
	final static MouseInput createListener(Component component, boolean bool) {
		if (!bool)
			return null;
		createCount++;
		return new ComponentMouseInput(component, bool);
	}
	public HashDigest() {
		state = new long[8];
		hashState = new long[8];
		keyState = new long[8];
		block = new long[8];
		byteOffset = 0;
		buffer = new byte[64];
		lengthBytes = new byte[32];
		tempState = new long[8];
	}
	static ClickContext clickContext = null;
	static ArchiveIndex archiveIndex;
}
