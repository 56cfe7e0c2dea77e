/**
 * Concrete TimedEntry that stores a timestamp, offset, step and flags and returns each one from
 * its overridden getter, while a static counter for each getter tallies the calls. readStateBlock
 * separately parses a texture operation from a stream.
 */
final class SimpleTimedEntry extends TimedEntry {
	long timestamp;
	int offset;
	static int modeCalls;
	static int flagCalls;
	int flags;
	static int offsetCalls;
	int step;
	static int spareCount;

	@Override
	final long getTimestamp(int check) {
		// Any argument up to 99 also calls getStep(56), which sets offset to -21 as a side effect.
		if (check <= 99)
			getStep((byte) 56);
		timeCalls++;
		return timestamp;
	}

	@Override
	final int getLevel(byte check) {
		modeCalls++;
		if (check != 71)
			return -54;
		return 0;
	}

	static int baseCount = 0;
	static int totalCount;

	public static void clearTimestamps(int check) {
		timestamps = null;
		if (check != 0)
			clearTimestamps(57);
	}

	@Override
	final int getOffset(byte check) {
		// The divisor (75-check)/32 is 0 for check from 44 to 106, so those arguments throw
		// ArithmeticException. For example, 44 gives 31/32 = 0.
		int divisorCheck = 9 % ((75 - check) / 32);
		offsetCalls++;
		return offset;
	}

	static int flagValue = 0;
	static long[] timestamps = new long[32];

	@Override
	final int getFlags(int check) {
		// Only the argument 1 returns the stored flags and counts the call; any other argument
		// returns 105.
		if (check != 1)
			return 105;
		flagCalls++;
		return flags;
	}

	static int readCount;
	static int timeCalls;

	/**
	 * Reads in order one skipped byte, the operation's opcode byte, its kind and a parameter
	 * count, then passes that many parameter ids with the stream to readParams, and resets the
	 * block's state last.
	 */
	static final TextureOperation readStateBlock(boolean setFlag, StreamBuffer stream) {
		stream.readUnsignedByte((byte) -73);
		readCount++;
		TextureOperation block = OutgoingOpcode.createByOpcode(39,
				stream.readUnsignedByte((byte) -75));
		block.kind = stream.readUnsignedByte((byte) -99);
		int count = stream.readUnsignedByte((byte) -120);
		for (int index = 0; index < count; index++)
			block.readParams(4095, stream.readUnsignedByte((byte) -111), stream);
		if (setFlag)
			flagValue = -121;
		block.resetState((byte) -122);
		return block;
	}

	static int threshold = -60;

	@Override
	final int getStep(byte check) {
		if (check != -31)
			offset = -21;
		stepCalls++;
		return step;
	}

	static int stepCalls;
}
