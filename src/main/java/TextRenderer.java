import java.awt.Font;

/**
 * Static text helpers: shared label and chat stores, a list of the three alignments, a projection
 * wrapper, and drawText, which places a minimap label by rotating its offset with the camera yaw.
 * clearStatics drops the shared stores and the font.
 */
final class TextRenderer {

	static int[] indexes;
	static IncommingOpcode incommingOpcode;
	static int fillCount;
	static String[] labels;
	static Font font;
	static ChatMessages chatMessages;
	static int alignmentsCount;
	static int floorShadowsSprite;

	static {
		labels = new String[200];
		incommingOpcode = new IncommingOpcode(10, 12);
		indexes = new int[] { 0, 1, 2, 3, 4, 5, 6, 14 };
		chatMessages = new ChatMessages();
	}

	static final Alignment[] getAlignments(int check) {
		alignmentsCount++;
		if (check > -88)
			TextRenderer.clearStatics(true);
		// A new array is built on each call, so callers may change it.
		return new Alignment[] { DefinitionLoader.alignment, CentreAlign.centre, EndAlign.end };
	}

	static final void project(byte guard, int lift, int worldX, int worldZ, int viewY, int halfWidth, int size, int viewX, int halfHeight) {
		fillCount++;
		TextPainter.project(0, viewY, lift, viewX, size, worldZ, halfWidth, halfHeight, worldX, (byte) 71);
		int check = 126 / ((-25 - guard) / 47);
	}

	/**
	 * A minimap element's label: placed as GridEntity.drawMarker places a sprite at offset
	 * (offsetY, offsetX) from the map's centre, centred, standing above an icon of the height;
	 * not drawn outside the map's half-side plus 10.
	 */
	static final void drawText(byte dummy, int offsetX, Font2 font, ClickContext context, int colour, FontMetrics2 style,
			String text, int y, int height, PathUtils mask, int offsetY, int x) {
		// Yaw is masked to 0 to 16383 to index the sine and cosine tables; only projection mode 4
		// leaves out yawOffset.
		int angle = (int) CameraAngles.cameraAngle & 0x3fff;
		if (ClientSettings.projection != 4)
			angle = (int) CameraAngles.cameraAngle + CameraOffsets.yawOffset & 0x3fff;
		int radius = Math.max(context.width / 2, context.height / 2) + 10;
		// Squared distances avoid a square root: a 200 by 150 map gives radius 110, so offset
		// (100, 50) with 12500 > 12100 is not drawn.
		if (radius * radius < offsetY * offsetY + offsetX * offsetX)
			return;
		int sine = SinTable.sine[angle];
		int cosine = SinTable.cosine[angle];
		if (ClientSettings.projection != 4) {
			// Outside mode 4 the offsets shrink by 256/(viewDistance + 256), so a viewDistance of
			// 256 halves them.
			sine = sine * 256 / (ViewSettings.viewDistance + 256);
			cosine = cosine * 256 / (ViewSettings.viewDistance + 256);
		}
		// The rotated offset is shifted right 14 bits back to pixels; screen y subtracts its part,
		// so a larger rotated value draws higher.
		int px = (offsetY * sine + offsetX * cosine >> 14) + context.width / 2 + x;
		int py = context.height / 2 + y - (offsetY * cosine - offsetX * sine >> 14);
		// The text is centred by half its measured width and half the given height.
		font.drawText(text, 0, py - height / 2, px - style.width(text) / 2, (byte) 0, colour);
	}

	public static void clearStatics(boolean flag) {
		chatMessages = null;;
		if (flag)
			TextRenderer.project((byte) 95, -11, 36, -124, -40, 110, 38, -105, 109);
		font = null;;
		labels = null;;
		indexes = null;
		incommingOpcode = null;
	}
}
