/**
 * Holds one definition's settings, filled from a byte stream of opcode-tagged values that ends at
 * a zero opcode. decode reads opcodes in a loop and passes each to decodeOpcode, which sets one
 * field and reads a payload of zero to three bytes. applyDefaults, run afterwards with its
 * expected argument, packs id into soundRate and gives maxDelay the value of lowPriority when no
 * max delay was read. The static counters tally calls, and the static list, table and scale are
 * shared with other classes.
 */
final class AnimationDecoder {

	int soundId = -1;
	static int readCount;
	int lowPriority;
	int colorMask;
	boolean enabled;
	int id;
	int opacity;
	boolean extended;
	int radius;
	int soundRate;
	static NodeList2 nodeList;
	int range;
	static float scale;
	int delay;
	int maxDelay;
	boolean active;
	static boolean muted;
	static int finishCount;
	static int[] intTable;
	ActiveMode activeMode;
	static int decodeCount;

	static {
		nodeList = new NodeList2();
		scale = 1024.0F;
		intTable = new int[32];
		muted = false;
	}

	public AnimationDecoder() {
		enabled = true;
		radius = 64;
		delay = 0;
		maxDelay = -1;
		opacity = 127;
		active = true;
		lowPriority = -1;
		range = 512;
		extended = false;
		colorMask = 1190717;
		soundRate = 8;
	}
	
	private void decodeOpcode(StreamBuffer buffer, byte check, int opcode) {
		if (opcode == 1)
			delay = IdMapper.map(116, buffer.readMedium(117));
		else if (opcode != 2) {
			if (opcode == 3) {
				lowPriority = buffer.readUnsignedShort((byte) -113);
				// 65535 is the all-ones unsigned short and is stored as -1, the same "none" value
				// the constructor sets.
				if (lowPriority == 65535)
					lowPriority = -1;
			} else if (opcode == 5)
				enabled = false;
			else if (opcode == 7)
				soundId = IdMapper.map(121, buffer.readMedium(125));
			else if (opcode == 8)
				activeMode.markedId = id;
			else if (opcode != 9) {
				// Opcodes 9 and 14 store their value times four, e.g. a radius byte of 16 gives
				// 64, the constructor default.
				if (opcode != 10) {
					if (opcode == 11)
						soundRate = buffer.readUnsignedByte((byte) -104);
					else if (opcode != 12) {
						if (opcode != 13) {
							if (opcode != 14) {
								if (opcode == 15) {
									maxDelay = buffer.readUnsignedShort((byte) -118);
									// As with opcode 3, the all-ones short means "none" and
									// becomes -1, which lets applyDefaults fall back to
									// lowPriority.
									if (maxDelay == 65535)
										maxDelay = -1;
								} else if (opcode == 16)
									opacity = buffer.readUnsignedByte((byte) -94);
							} else
								radius = buffer.readUnsignedByte((byte) -85) << 2;
						} else
							colorMask = buffer.readMedium(121);
					} else
						extended = true;
				} else
					active = false;
			} else
				range = buffer.readUnsignedShort((byte) -117) << 2;
		} else
			lowPriority = buffer.readUnsignedByte((byte) -88);
		readCount++;
		// decode always passes 123 here, so this call does not run on that path.
		if (check <= 26)
			applyDefaults(-50);
	}

	final void decode(byte check, StreamBuffer buffer) {
		for (;;) {
			// Each opcode is one unsigned byte and 0 ends the record; opcodes with no branch, such
			// as 4 or 6, read no payload and only bump readCount.
			int opcode = buffer.readUnsignedByte((byte) -64);
			if (opcode == 0)
				break;
			decodeOpcode(buffer, (byte) 123, opcode);
		}
		finishCount++;
		if (check != -63)
			opacity = -98;
	}

	public static void clearStatics(int check) {
		nodeList = null;;
		if (check == -1)
			intTable = null;
	}

	final void applyDefaults(int check) {
		if (check == 29424) {
			// soundRate moves to bits 8 and up with id below, e.g. 8 and 0 give 2048.
			soundRate = id | soundRate << 8;
			// Only when opcode 15 was absent does maxDelay take lowPriority, which may itself
			// still be -1.
			if (maxDelay == -1)
				maxDelay = lowPriority;
			decodeCount++;
		}
	}
}
