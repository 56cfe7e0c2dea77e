/**
 * A toolkit font: draws text into the toolkit's frame and measures it.
 */
abstract class Font2 {

    // Width of a menu line (option and target) in the bold menu font.
    static final int getWidth(MenuEntry entry, int guard) {
        String line = entry.text == null || entry.text.length() == 0 ? entry.option : entry.option + " " + entry.text;
        return FontCache.boldFont.getStringWidth(-23728, line);
    }

    // The loading-screen font value.
    static final FontValue readFont(StreamBuffer buffer, int guard) {
        FontValue value = new FontValue();
        value.index = buffer.readInt(-75);
        return value;
    }

    abstract int getStringWidth(int guard, String text);

    // Centred on x.
    final void drawString(int x, int shadow, String text, int y, int colour, int guard) {
        drawText(text, shadow, y, x - getStringWidth(0, text) / 2, (byte) 0, colour);
    }

    // The widest line of text once wrapped at wrapWidth.
    abstract int measureWidth(int wrapWidth, String text, DrawableSprite[] icons, int guard);

    abstract int countLines(String text, DrawableSprite[] icons, boolean flag, int wrapWidth);

    abstract void drawText(String text, int shadow, int y, int x, byte guard, int colour);

    // Component text in the box at x, y.
    abstract void drawItemText(int alignX, int[] iconColours, int alignY, int flag, int lineHeight, int flag2, int[] iconOffsets,
            DrawableSprite[] icons, String text, int height, int y, int x, byte guard, int shadow, int spacing, int colour, int width);

    // Wrapped text in the box at x, y; bounds gets the x, y, width and height drawn over.
    abstract void drawTooltipBox(int x, int y, int flags, int width, int[] bounds, int spacing, int height, byte guard, String text,
            int padding, int[] scratch, int colour, java.util.Random random, int shadow, DrawableSprite[] icons);

    // Draws a tooltip line, its <img=n> tags as icons; returns the width of the icons.
    abstract int drawTooltipText(int x, int spacing, String text, DrawableSprite[] icons, int shadow, int[] scratch, int colour,
            java.util.Random random, int y, byte guard);

    abstract void drawText(String text, int guard, int x, int colour, int y, int shadow);

    // Wraps text into the box at x, y of the given width and height.
    abstract void drawText(DrawableSprite[] icons, int alignX, int height, int width, String text, byte guard, int lineHeight, int alignY,
            int spacing, int[] iconColours, int[] iconOffsets, int x, int shadowOffset, int colour, int shadow, int y);
}
