final class GroundItems {
	static IncommingOpcode addItemPacket = new IncommingOpcode(13, 5);
	static String[] texts = new String[50];
	static int[][] textValues = new int[50][6];
	static int textCount;

	/**
	 * Keeps a text shown over tile (x, y) of plane until duration cycles have passed; the oldest
	 * gives way when 50 are shown.
	 */
	static final void handlePositionedEvent(byte dummy, String text, int duration, int y, int colour, int x, int height, int plane) {
		if (textCount == 50) {
			System.arraycopy(texts, 1, texts, 0, 49);
			System.arraycopy(textValues, 1, textValues, 0, 49);
			textValues[49] = new int[6];
			textCount--;
		}
		texts[textCount] = text;
		int[] values = textValues[textCount++];
		values[0] = x;
		values[1] = y;
		values[2] = plane;
		values[3] = height;
		values[4] = colour;
		values[5] = GameClock.cycle + duration;
	}
}
