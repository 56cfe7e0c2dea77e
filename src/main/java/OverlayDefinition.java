/**
 * Holds one overlay definition decoded from an opcode stream: size, a hidden flag, signed offsets,
 * opacity and an RGB colour that defaults to 0xFFFFFF. decode reads opcodes until a zero and hands
 * each one to decodeField. The class also carries static helpers: a clipped rectangle fill, comma
 * grouping of numbers for coloured text, unsigned byte masking, and a releaseStatics that drops
 * the shared tables and cache.
 */
final class OverlayDefinition {

	int opacity;
	int sizeX = 8;
	boolean hidden;
	int offsetX;
	int offsetZ;
	int offsetY;

	int offsetW;
	static int drawCount;
	static IncommingOpcode incomingOpcode;
	static int sequence;
	static int[] masks;
	static int byteCount;
	static int formatCount;
	static int option6Count;
	static int decodeCount;
	static int fieldCount;
	int colour = 0x00FFFFFF;
	static ResetState resetState;
	static LruCache cache;
	static EnvironmentLoader environmentLoader;
	static {
		// masks[n] has the low n bits set, so masks[8] is 255 and masks[32] is -1, with all 32
		// bits set.
		masks = new int[] { 0, 1, 3, 7, 15, 31, 63, 127, 255, 511, 1023, 2047, 4095, 8191, 16383, 32767, 65535, 131071,
				262143, 524287, 1048575, 2097151, 4194303, 8388607, 16777215, 33554431, 67108863, 134217727, 268435455,
				536870911, 1073741823, Integer.MAX_VALUE, -1 };
		sequence = 0;
		incomingOpcode = new IncommingOpcode(3, 9);
		cache = new LruCache(2);
	}

	static String[] names;

	static final void fillRegion(byte check, int x1, int y1, int x2, int color, int alpha) {
		drawCount++;


		// If alpha, x1, y1 or x2 lies outside the clip field it is compared with, the slow
		// rasteriser is used. Otherwise the fast fill is used.
		if (alpha < OutgoingOpcode.clipLeft || ViewBounds.clipRight < x1 || y1 < ReachCheck.clipTop
				|| x2 > ClipState.clipBottom) {
			SlowRasterizer.fillRectangleSlow(x1, x2, color, -63, alpha, y1);
		} else {
			FontHolder.fillRectangle(color, alpha, y1, 36864, x1, x2);
		}
		int seed = 5 % ((check - 32) / 52);
	}

	static final String formatValue(byte check, int value) {
		formatCount++;
		String result = Integer.toString(value);
		// Commas are inserted from the right every three digits, so 1234567 becomes "1,234,567".
		for (int i = result.length() - 3; i > 0; i -= 3) {
			result = result.substring(0, i) + "," + result.substring(i);
		}
		if (check != 105) {
			OverlayDefinition.formatValue((byte) -17, -62);
		}
		// Over nine characters, the last eight are cut and the millions suffix is added. So
		// "12,345,678" shows "12" plus the suffix, followed by the full value in brackets. Over
		// six characters, the last four are cut instead, so "1,234,567" shows "1,234" plus the
		// thousands suffix.
		if (result.length() > 9) {
			return " <col=00ff80>" + result.substring(0, result.length() - 8)
					+ TextTable.millionsSuffix.getText(PacketState.textIndex, (byte) 126) + " (" + result + ")</col>";
		}
		return result.length() > 6
				? " <col=ffffff>" + result.substring(0, result.length() - 4)
						+ TextTable.thousandsSuffix.getText(PacketState.textIndex, (byte) 126) + " (" + result + ")</col>"
				: " <col=ffff00>" + result + "</col>";
	}

	static final int toUnsignedByte(int check, int value) {
		if (check != 0) {
			OverlayDefinition.incomingOpcode = null;
		}
		byteCount++;
		return value & 255;
	}


	public static void releaseStatics(byte check) {
		// Any check other than 93 draws a small fill before the statics are nulled.
		if (check != 93) {
			fillRegion((byte) 42, 22, 77, 62, 29, 2);
		}
		incomingOpcode = null;
		resetState = null;
		names = null;
		masks = null;
		cache = null;
	}

	private final void decodeField(int opcode, byte check, StreamBuffer buf) {
		if (opcode == 1) {
			this.sizeX = buf.readUnsignedShort((byte) -120);
		} else if (opcode == 2) {
			this.hidden = true;
		} else if (opcode == 3) {
			// Opcode 3 reads three signed shorts in the fixed order offsetY, offsetZ, offsetW.
			this.offsetY = buf.readShort(2);
			this.offsetZ = buf.readShort(2);
			this.offsetW = buf.readShort(2);
		} else if (opcode == 4) {
			this.opacity = buf.readUnsignedByte((byte) -69);
		} else if (opcode == 5) {
			this.offsetX = buf.readUnsignedShort((byte) -120);
		} else if (opcode == 6) {
			// Opcode 6 reads a three-byte value into colour, replacing the default.
			this.colour = buf.readMedium(126);
		}

		fieldCount++;
		if (check != -78) {
			names = null;
		}
	}

	final void decode(byte check, StreamBuffer buf) {
		while (true) {
			int opcode = buf.readUnsignedByte((byte) -98);
			if (opcode == 0) {
				break;
			}

			// Passing -78 stops decodeField from clearing the static names array on every field.
			decodeField(opcode, (byte) -78, buf);
		}

		if (check == 115) {
			decodeCount++;
		}
	}

	public OverlayDefinition() {
	}
}
