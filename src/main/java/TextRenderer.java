import java.awt.Font;

final class TextRenderer {

	static int[] indexes;
	static IncommingOpcode incommingOpcode;
	static int fillCount;
	static String[] labels;
	static Font font;
	static ChatMessages chatMessages;
	static int fontsCount;
	static int drawCount;

	static {
		// Holds 200 labels.
		labels = new String[200];
		incommingOpcode = new IncommingOpcode(10, 12);
		indexes = new int[] { 0, 1, 2, 3, 4, 5, 6, 14 };
		chatMessages = new ChatMessages();
	}

	static final Alignment[] getFonts(int i) {
		fontsCount++;
		if (i > -88)
			TextRenderer.clearStatics(true);
		// Order is left, centre, right, so index 0, 1, 2 picks that alignment.
		return new Alignment[] { DefinitionLoader.alignLeft, LayoutConstants.alignCentre, SettingsNode.alignRight };
	}

	static final void drawText(byte b, int x, int y, int colour, int alignment, int height, int width, int shadowColour, int flags) {
		fillCount++;
		// Forwards every argument to TextPainter, with 0 as the first argument.
		TextPainter.draw(0, alignment, x, shadowColour, width, colour, height, flags, y, (byte) 71);
		int check = 126 / ((-25 - b) / 47);
	}

	public static void clearStatics(boolean z) {
		chatMessages = null;;
		if (z)
			TextRenderer.drawText((byte) 95, -11, 36, -124, -40, 110, 38, -105, 109);
		font = null;;
		labels = null;;
		indexes = null;
		incommingOpcode = null;
	}
}
