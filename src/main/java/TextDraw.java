import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

final class TextDraw {
	static int retryTicks;

	/**
	 * Draws a map element's label, wrapped into lineCount lines of TextLines.lines (all but the
	 * last end in "<br>"), each centred on the element, from top down, in the system font whose
	 * metrics are given; white, over a black shadow when shadow is set.
	 */
	static final void drawLabel(int maxWidth, int lineCount, Canvas2 canvas, ObjectDefinition2 def, ProjectedObject projected,
			int top, FontMetrics2 metrics, boolean shadow) {
		int lineHeight = metrics.lineHeight();
		for (int j = 0; j < lineCount; j++) {
			String line = TextLines.lines[j];
			if (j < lineCount - 1)
				line = line.substring(0, line.length() - 4);
			int width = metrics.width(line) + 1;
			int height = lineHeight + 1;
			BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = image.createGraphics();
			g.setFont(metrics.font());
			int baseline = g.getFontMetrics().getAscent();
			if (shadow) {
				g.setColor(Color.BLACK);
				g.drawString(line, 1, baseline + 1);
			}
			g.setColor(Color.WHITE);
			g.drawString(line, 0, baseline);
			g.dispose();
			int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
			canvas.createSprite(pixels, 0, width, width, height).draw(projected.screenX - width / 2, top + j * lineHeight);
		}
	}
}
