/**
 * Holds a definition decoded from an opcode stream and derives per-step increments from it. decode
 * reads opcodes until a zero byte, and decodeOpcode stores each payload, shifting bounds and sizes
 * left. computeSteps must run after decoding, since it splits the start and end colours into bytes
 * and divides the distance to each target by a step count taken from durationTicks and a
 * percentage. The static helpers map a coordinate by quarter turn and drop shared statics.
 */
final class OverlayDefinition2 {
	int minSpan;
	int offset;
	static int computeCount;
	boolean usesFrames;
	/**
	 * -2 means unset; computeSteps sets usesFrames when either frame index is above -2.
	 */
	int frameIndexB = -2;
	int startLight;
	int[] extraIndices;
	static SharedCache sharedCache;
	short boundsTop;
	int pixelWidth;
	int[] groupIds;
	int alphaStep;
	int startAlpha;
	boolean visible;
	int durationTicks;
	int redStep;
	int targetColour;
	private int endAlpha;
	int[] slotIds;
	int repeatCount;
	int slotIndex;
	int groupId;
	private int endGreen;
	boolean mirrored = false;
	int lightTarget;
	short boundsRight;
	int startBlue;
	int colourSteps;
	boolean interpolate;
	static float[] floatBuffer = new float[4];
	int startGreen;
	boolean enabled;
	private int lightPercent;
	private int alphaPercent;
	static int resetCount;
	boolean clamped;
	boolean repeating;
	int frameIndexA;
	static int[] scratchPixels;
	short boundsLeft;
	static int decodeCount;
	short boundsBottom;
	static int rotateCount;
	int pixelHeight;
	int blueStep;
	int groupIndex;
	int startRed;
	int sizeTarget;
	int sizeStep;
	int sizeSteps;
	int greenDelta;
	int endSize;
	boolean active;
	int tint;
	private int colourPercent;
	int redDelta;
	int shapeId;
	private int endBlue;
	int endLight;
	static int opcodeCount;
	private int endColour;
	int alphaDelta;
	int lightStep;
	int startSize;
	int[] shapeIds;
	boolean animate;
	private int speedPercent;
	private int startColour;
	private int endRed;
	int cycleCount;
	int blueDelta;
	int alphaSteps;
	int greenStep;
	int lightSteps;
	static int resetFlag;

	static {
		sharedCache = new SharedCache();
	}

	final void decode(StreamBuffer buffer, byte flag) {
		// A flag of -122 or more sets visible before any opcode is read, so opcode 34 can still
		// clear it.
		if (flag >= -122) {
			visible = true;
		}
		// opcodes are read until a zero terminator
		while (true) {
			int opcode = buffer.readUnsignedByte((byte) -97);
			if (opcode == 0) {
				break;
			}
			decodeOpcode(opcode, buffer, 39);
		}
		decodeCount++;
	}

	/**
	 * Colours are packed one byte each as alpha, red, green and blue from the top. mask is ANDed
	 * with startColour >> 16, so it decides which bits of startRed survive.
	 */
	final void computeSteps(int mask) {
		if (frameIndexA > -2 || frameIndexB > -2) {
			usesFrames = true;
		}
		computeCount++;
		startRed = mask & startColour >> 16;
		endRed = endColour >> 16 & 0xff;
		int endColourLow = 0xffff & endColour;
		endGreen = endColourLow >> 8;
		startGreen = startColour >> 8 & 0xff;
		redDelta = -startRed + endRed;
		greenDelta = endGreen - startGreen;
		endBlue = 0xff & endColour;
		startBlue = 0xff & startColour;
		endAlpha = 0xff & endColour >> 24;
		blueDelta = endBlue - startBlue;
		startAlpha = 0xff & startColour >> 24;
		alphaDelta = endAlpha - startAlpha;
		// ~sizeTarget is 0 only for -1, the constructor default, so this block runs once opcode 27
		// has set a target.
		if (~sizeTarget != 0) {
			sizeSteps = durationTicks * speedPercent / 100;
			// A step count that rounds to 0, such as 7 ticks at 10 percent, becomes 1, so the
			// division below never divides by zero.
			if (sizeSteps == 0) {
				sizeSteps = 1;
			}
			// The step covers the distance from the midpoint of startSize and endSize to
			// sizeTarget. Example: with both sizes 16384, a target of 32768 and 4 steps, the step
			// is (32768 - 0 - 16384) / 4 = 4096.
			sizeStep = (-startSize + (sizeTarget - (-startSize + endSize) / 2)) / sizeSteps;
		}
		if (lightTarget != -1) {
			lightSteps = durationTicks * lightPercent / 100;
			if (lightSteps == 0) {
				lightSteps = 1;
			}
			// Light uses the same midpoint rule toward lightTarget.
			lightStep = (-((endLight - startLight) / 2) - (startLight - lightTarget)) / lightSteps;
		}
		// Colour steps are skipped when targetColour is 0, and they carry 8 fractional bits
		// through the 256 factor or << 8. Alpha has its own step count taken from alphaPercent.
		if (targetColour != 0) {
			colourSteps = colourPercent * durationTicks / 100;
			alphaSteps = alphaPercent * durationTicks / 100;
			if (colourSteps == 0) {
				colourSteps = 1;
			}
			redStep = (256 * (-startRed + ((targetColour & 0xff08a9) >> 16) - redDelta / 2)) / colourSteps;
			// Example: startBlue and endBlue of 0, a target blue of 255 and 10 steps give (255 <<
			// 8) / 10 = 6528, which becomes 6524 after the nudge below.
			blueStep = (-(blueDelta / 2) - (startBlue - (targetColour & 0xff)) << 8) / colourSteps;
			if (alphaSteps == 0) {
				alphaSteps = 1;
			}
			greenStep = (256 * ((targetColour >> 8 & 0xff) - (startGreen - -(greenDelta / 2)))) / colourSteps;
			// Each colour step is nudged by 4: a positive step loses 4, and a zero or negative one
			// gains 4.
			redStep += redStep <= 0 ? 4 : -4;
			alphaStep = (256 * ((targetColour >> 24 & 0xff) - alphaDelta / 2 - startAlpha)) / alphaSteps;
			greenStep += greenStep > 0 ? -4 : 4;
			blueStep += blueStep <= 0 ? 4 : -4;
			alphaStep += alphaStep > 0 ? -4 : 4;
		}
	}

	/**
	 * Percentages start at 100 so each step count equals durationTicks, and -1 marks unset ids and
	 * targets.
	 */
	public OverlayDefinition2() {
		groupId = -1;
		usesFrames = false;
		lightPercent = 100;
		alphaPercent = 100;
		repeatCount = 0;
		interpolate = true;
		repeating = true;
		colourPercent = 100;
		sizeTarget = -1;
		shapeId = -1;
		tint = 0;
		frameIndexA = -2;
		enabled = true;
		visible = true;
		clamped = false;
		lightTarget = -1;
		groupIndex = -1;
		active = true;
		slotIndex = -1;
		speedPercent = 100;
		animate = true;
		cycleCount = 0;
	}

	/**
	 * Reads one opcode's payload into fields. Opcodes 2 and 29 read a byte or a short and drop it,
	 * and opcodes 24, 26, 30, 32, 33 and 34 only set a flag.
	 */
	private final void decodeOpcode(int opcode, StreamBuffer buffer, int check) {
		if (opcode == 1) {
			boundsRight = (short) buffer.readUnsignedShort((byte) -120);
			boundsTop = (short) buffer.readUnsignedShort((byte) -124);
			boundsBottom = (short) buffer.readUnsignedShort((byte) -113);
			boundsLeft = (short) buffer.readUnsignedShort((byte) -114);
			// Each bound is multiplied by 8, and <<= on a short narrows the result back to 16
			// bits.
			int shift = 3;
			boundsRight <<= shift;
			boundsLeft <<= shift;
			boundsBottom <<= shift;
			boundsTop <<= shift;
		} else if (opcode == 2) {
			buffer.readUnsignedByte((byte) -76);
		} else if (opcode == 3) {
			startLight = buffer.readInt(-86);
			endLight = buffer.readInt(-101);
		} else if (opcode == 4) {
			repeatCount = buffer.readUnsignedByte((byte) -102);
			offset = buffer.readByte(false);
		} else if (opcode == 5) {
			endSize = buffer.readUnsignedShort((byte) -116);
			// The two shifts total 14 bits, so a read value of 2 becomes 32768. startSize copies
			// it, which leaves no span between start and end.
			endSize <<= 12;
			endSize <<= 2;
			startSize = endSize;
		} else if (opcode == 6) {
			startColour = buffer.readInt(-97);
			endColour = buffer.readInt(-75);
		} else if (opcode == 7) {
			minSpan = buffer.readUnsignedShort((byte) -115);
			durationTicks = buffer.readUnsignedShort((byte) -116);
		} else if (opcode == 8) {
			pixelWidth = buffer.readUnsignedShort((byte) -114);
			pixelHeight = buffer.readUnsignedShort((byte) -127);
		} else if (opcode == 9) {
			int groupCount = buffer.readUnsignedByte((byte) -95);
			groupIds = new int[groupCount];
			for (int index = 0; groupCount > index; index++) {
				groupIds[index] = buffer.readUnsignedShort((byte) -125);
			}
		} else if (opcode == 10) {
			int shapeCount = buffer.readUnsignedByte((byte) -115);
			shapeIds = new int[shapeCount];
			for (int index = 0; index < shapeCount; index++) {
				shapeIds[index] = buffer.readUnsignedShort((byte) -113);
			}
		} else if (opcode == 12) {
			frameIndexA = buffer.readByte(false);
		} else if (opcode == 13) {
			frameIndexB = buffer.readByte(false);
		} else if (opcode == 14) {
			cycleCount = buffer.readUnsignedShort((byte) -128);
		} else if (opcode == 15) {
			slotIndex = buffer.readUnsignedShort((byte) -125);
		} else if (opcode == 16) {
			enabled = buffer.readUnsignedByte((byte) -78) == 1;
			groupId = buffer.readUnsignedShort((byte) -115);
			groupIndex = buffer.readUnsignedShort((byte) -122);
			active = buffer.readUnsignedByte((byte) -87) == 1;
		} else if (opcode == 17) {
			shapeId = buffer.readUnsignedShort((byte) -120);
		} else if (opcode == 18) {
			targetColour = buffer.readInt(-88);
		} else if (opcode == 19) {
			tint = buffer.readUnsignedByte((byte) -123);
		} else if (opcode == 20) {
			colourPercent = buffer.readUnsignedByte((byte) -128);
		} else if (opcode == 21) {
			alphaPercent = buffer.readUnsignedByte((byte) -101);
		} else if (opcode == 22) {
			lightTarget = buffer.readInt(-117);
		} else if (opcode == 23) {
			lightPercent = buffer.readUnsignedByte((byte) -108);
		} else if (opcode == 24) {
			animate = false;
		} else if (opcode == 25) {
			int slotCount = buffer.readUnsignedByte((byte) -125);
			slotIds = new int[slotCount];
			for (int index = 0; index < slotCount; index++) {
				slotIds[index] = buffer.readUnsignedShort((byte) -115);
			}
		} else if (opcode != 26) {
			if (opcode == 27) {
				sizeTarget = buffer.readUnsignedShort((byte) -123);
				sizeTarget <<= 12;
				sizeTarget <<= 2;
			} else if (opcode == 28) {
				speedPercent = buffer.readUnsignedByte((byte) -66);
			} else if (opcode != 29) {
				if (opcode == 30) {
					clamped = true;
				} else if (opcode == 31) {
					// Unlike opcode 5, this sets separate start and end sizes, each shifted by the
					// same 14 bits.
					startSize = buffer.readUnsignedShort((byte) -120);
					startSize <<= 12;
					startSize <<= 2;
					endSize = buffer.readUnsignedShort((byte) -125);
					endSize <<= 12;
					endSize <<= 2;
				} else if (opcode == 32) {
					repeating = false;
				} else if (opcode == 33) {
					mirrored = true;
				} else if (opcode == 34) {
					visible = false;
				}
			} else {
				buffer.readShort(2);
			}
		} else {
			interpolate = false;
		}
		int unusedRemainder = 107 % ((-39 - check) / 60);
		opcodeCount++;
	}

	/**
	 * The low two bits of angle pick a quarter turn: 0 returns value, 1 returns 4095 - other, 2
	 * returns 4095 - value, and 3 returns other. Example: angle 5 with other 300 gives 3795.
	 */
	static final int rotate(int value, int angle, byte check, int other) {
		rotateCount++;
		int quadrant = angle & 3;
		if (quadrant == 0) {
			return value;
		}
		if (quadrant == 1) {
			return 4095 + -other;
		}
		int unusedRemainder = -9 % ((check - 19) / 48);
		if (quadrant == 2) {
			return 4095 + -value;
		}
		return other;
	}

	/**
	 * Drops the static buffer, cache and scratch pixel references; any mode other than 1 also sets
	 * resetFlag to 1.
	 */
	public static void clearStatics(int mode) {
		floatBuffer = null;
		if (mode != 1) {
			resetFlag = 1;
		}
		sharedCache = null;
		scratchPixels = null;
	}

	/**
	 * Stores value in ResetState.stateValue, then refreshes the client. For a mode of 51 or less
	 * it also clears statics with -113, which sets resetFlag too. The refresh and the clearing
	 * both run while holding ClientHolder.instance's monitor.
	 */
	static final void resetState(byte mode, int value) {
		ResetState.stateValue = value;
		resetCount++;
		synchronized (ClientHolder.instance) {
			ClientHolder.instance.refresh(false);
			if (mode <= 51) {
				clearStatics(-113);
			}
		}
	}
}
