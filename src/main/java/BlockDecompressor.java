/**
 * Decompresses bzip2 data whose "BZh" stream header has been left off: blocks follow one another
 * from the first block magic until the end-of-stream magic. The state of one run is kept in a
 * Bzip2Decompressor; the shared one is used under a lock.
 */
final class BlockDecompressor {
	private static final Bzip2Decompressor state = new Bzip2Decompressor();
	private static int[] tt = new int[100000];

	// Unpacks the stream that starts at data[offset] into out, at most outLength bytes.
	static final void unpack(byte[] out, int outLength, byte[] data, int dataLength, int offset) {
		synchronized (state) {
			Bzip2Decompressor s = state;
			s.input = data;
			s.streamPos = offset;
			s.bytesOut = out;
			s.outPos = 0;
			s.bitBuffer = 0;
			s.bitCount = 0;
			while (s.outPos < outLength) {
				long magic = (long) bits(s, 24) << 24 | bits(s, 24);
				if (magic != 0x314159265359L)
					break;
				// The block's CRC is not checked.
				bits(s, 16);
				bits(s, 16);
				if (bits(s, 1) != 0)
					throw new RuntimeException("randomised block");
				s.origPointer = bits(s, 24);
				decodeBlock(s, outLength);
			}
			s.input = null;
			s.bytesOut = null;
		}
	}

	private static int bits(Bzip2Decompressor s, int count) {
		while (s.bitCount < count) {
			s.bitBuffer = s.bitBuffer << 8 | s.input[s.streamPos++] & 0xff;
			s.bitCount += 8;
		}
		s.bitCount -= count;
		return s.bitBuffer >>> s.bitCount & (1 << count) - 1;
	}

	private static void decodeBlock(Bzip2Decompressor s, int outLength) {
		// The symbols used in the block: 16 groups of 16 bytes.
		s.nInUse = 0;
		int groupsInUse = bits(s, 16);
		for (int group = 0; group < 16; group++) {
			s.inUseGroups[group] = (groupsInUse & 0x8000 >>> group) != 0;
			for (int i = 0; i < 16; i++)
				s.inUse256[group * 16 + i] = false;
		}
		for (int group = 0; group < 16; group++) {
			if (!s.inUseGroups[group])
				continue;
			int used = bits(s, 16);
			for (int i = 0; i < 16; i++) {
				if ((used & 0x8000 >>> i) != 0) {
					s.inUse256[group * 16 + i] = true;
					s.symbolMap[s.nInUse++] = group * 16 + i;
				}
			}
		}
		s.alphaSize = s.nInUse + 2;
		s.eob = s.nInUse + 1;
		int tables = bits(s, 3);
		s.selectorCount = bits(s, 15);
		// Selectors are move-to-front coded in unary.
		byte[] order = { 0, 1, 2, 3, 4, 5 };
		for (int i = 0; i < s.selectorCount; i++) {
			int index = 0;
			while (bits(s, 1) != 0)
				index++;
			byte table = order[index];
			for (; index > 0; index--)
				order[index] = order[index - 1];
			order[0] = table;
			s.selectorBuf[i] = table;
		}
		// Code lengths per table, each as a delta from the previous symbol's.
		for (int t = 0; t < tables; t++) {
			int length = bits(s, 5);
			for (int symbol = 0; symbol < s.alphaSize; symbol++) {
				while (bits(s, 1) != 0)
					length += bits(s, 1) == 0 ? 1 : -1;
				s.len[t][symbol] = (byte) length;
			}
			buildTable(s, t);
		}
		// Huffman decode the move-to-front and zero-run coded block into tt.
		for (int i = 0; i < 256; i++)
			s.cftab[i] = 0;
		for (int i = 0; i < s.nInUse; i++)
			s.mtfBuffer[i] = (byte) i;
		int count = 0;
		int selector = 0;
		int remaining = 0;
		int table = 0;
		int run = 0;
		int runWeight = 1;
		for (;;) {
			if (remaining == 0) {
				table = s.selectorBuf[selector++];
				remaining = 50;
			}
			remaining--;
			int symbol = decodeSymbol(s, table);
			if (symbol <= 1) {
				run += (symbol + 1) * runWeight;
				runWeight <<= 1;
				continue;
			}
			if (run > 0) {
				int value = s.symbolMap[s.mtfBuffer[0] & 0xff];
				s.cftab[value] += run;
				for (; run > 0; run--)
					store(count++, value);
				runWeight = 1;
			}
			if (symbol == s.eob)
				break;
			int index = symbol - 1;
			byte front = s.mtfBuffer[index];
			for (; index > 0; index--)
				s.mtfBuffer[index] = s.mtfBuffer[index - 1];
			s.mtfBuffer[0] = front;
			int value = s.symbolMap[front & 0xff];
			s.cftab[value]++;
			store(count++, value);
		}
		// Inverse Burrows-Wheeler transform: link each position to the next one in order.
		int sum = 0;
		for (int i = 0; i < 256; i++) {
			int c = s.cftab[i];
			s.cftab[i] = sum;
			sum += c;
		}
		for (int i = 0; i < count; i++) {
			int value = tt[i] & 0xff;
			tt[s.cftab[value]++] |= i << 8;
		}
		// Walk the links and undo the run-length step: four equal bytes are followed by a count.
		s.tPos = tt[s.origPointer] >> 8;
		int last = -1;
		int same = 0;
		for (int i = 0; i < count && s.outPos < outLength; i++) {
			int value = tt[s.tPos] & 0xff;
			s.tPos = tt[s.tPos] >> 8;
			if (same == 4) {
				for (int r = 0; r < value && s.outPos < outLength; r++)
					s.bytesOut[s.outPos++] = (byte) last;
				same = 0;
				continue;
			}
			same = value == last ? same + 1 : 1;
			last = value;
			s.bytesOut[s.outPos++] = (byte) value;
		}
	}

	private static void store(int index, int value) {
		if (index == tt.length)
			tt = java.util.Arrays.copyOf(tt, tt.length * 2);
		tt[index] = value;
	}

	// Canonical Huffman tables: codeSymbols[t] holds the symbols in code order (perm).
	private static void buildTable(Bzip2Decompressor s, int t) {
		int min = 32;
		int max = 0;
		for (int symbol = 0; symbol < s.alphaSize; symbol++) {
			min = Math.min(min, s.len[t][symbol]);
			max = Math.max(max, s.len[t][symbol]);
		}
		s.minLens[t] = min;
		int perm = 0;
		for (int length = min; length <= max; length++)
			for (int symbol = 0; symbol < s.alphaSize; symbol++)
				if (s.len[t][symbol] == length)
					s.codeSymbols[t][perm++] = symbol;
		int[] counts = new int[23];
		for (int symbol = 0; symbol < s.alphaSize; symbol++)
			counts[s.len[t][symbol]]++;
		int code = 0;
		int index = 0;
		for (int length = min; length <= max; length++) {
			s.base[t][length] = index - code;
			code += counts[length];
			index += counts[length];
			s.limit[t][length] = code - 1;
			code <<= 1;
		}
		s.limit[t][max + 1] = Integer.MAX_VALUE;
	}

	private static int decodeSymbol(Bzip2Decompressor s, int t) {
		int length = s.minLens[t];
		int code = bits(s, length);
		while (code > s.limit[t][length]) {
			length++;
			code = code << 1 | bits(s, 1);
		}
		return s.codeSymbols[t][code + s.base[t][length]];
	}
}
