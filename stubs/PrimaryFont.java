// Stand-in for the software toolkit's font: one glyph sprite per character, drawn tinted into the toolkit's frame.
final class PrimaryFont extends Font2 {

    private final RawFile metrics;
    private final DrawableSprite[] glyphs;
    private final int lineHeight;

    PrimaryFont(PrimaryCanvas2 toolkit, RawFile metrics, Sprite[] frames) {
        this.metrics = metrics;
        glyphs = new DrawableSprite[frames.length];
        int height = 0;
        for (int i = 0; i < frames.length; i++) {
            if (frames[i] != null) {
                glyphs[i] = toolkit.createDrawable(frames[i], true);
                height = Math.max(height, glyphs[i].getHeight());
            }
        }
        lineHeight = height;
    }

    private DrawableSprite glyph(char c) {
        return c < glyphs.length ? glyphs[c] : null;
    }

    int getStringWidth(int guard, String text) {
        return draw(text, 0, 0, 0, -1, null, false);
    }

    // Lays out text from x with its baseline at y, drawing when draw is set: <col=rrggbb> and
    // </col> change the colour, <img=n> puts icon n, other tags are skipped. Returns the width;
    // iconWidth gets the part taken by icons.
    private int iconWidth;

    private int draw(String text, int x, int y, int colour, int shadow, DrawableSprite[] icons, boolean draw) {
        if (draw && shadow != -1) {
            draw(text, x + 1, y + 1, shadow, -1, null, true);
        }
        int start = x, base = colour;
        iconWidth = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            int end = c == '<' ? text.indexOf('>', i) : -1;
            if (end > 0) {
                String tag = text.substring(i + 1, end);
                if (tag.startsWith("col=")) {
                    colour = Integer.parseInt(tag.substring(4), 16);
                } else if (tag.equals("/col")) {
                    colour = base;
                } else if (tag.startsWith("img=") && icons != null) {
                    DrawableSprite icon = icons[Integer.parseInt(tag.substring(4))];
                    if (draw) {
                        icon.draw(x, y - icon.getHeight());
                    }
                    x += icon.getWidth();
                    iconWidth += icon.getWidth();
                }
                i = end;
                continue;
            }
            DrawableSprite g = glyph(c);
            if (g != null) {
                if (draw) {
                    g.drawTinted(x, y - lineHeight, 0, colour | 0xff000000, 1);
                }
                x += c < 256 ? metrics.data[c] & 0xff : g.getWidth();
            }
        }
        return x - start;
    }

    private void draw(String text, int x, int y, int colour, int shadow) {
        draw(text, x, y, colour, shadow, null, true);
    }

    int drawTooltipText(int x, int spacing, String text, DrawableSprite[] icons, int shadow, int[] scratch, int colour,
            java.util.Random random, int y, byte guard) {
        draw(text, x, y, colour, shadow, icons, true);
        return iconWidth;
    }

    void drawText(String text, int shadow, int y, int x, byte guard, int colour) {
        draw(text, x, y, colour, shadow);
    }

    void drawText(String text, int guard, int x, int colour, int y, int shadow) {
        draw(text, x, y, colour, shadow);
    }

    // Splits text into lines no wider than width, at spaces and <br> tags.
    private java.util.List<String> wrap(String text, int width) {
        java.util.List<String> lines = new java.util.ArrayList<>();
        for (String part : text.split("<br>")) {
            String line = "";
            for (String word : part.split(" ")) {
                String next = line.isEmpty() ? word : line + " " + word;
                if (!line.isEmpty() && getStringWidth(0, next) > width) {
                    lines.add(line);
                    line = word;
                } else {
                    line = next;
                }
            }
            lines.add(line);
        }
        return lines;
    }

    int measureWidth(int wrapWidth, String text, DrawableSprite[] icons, int guard) {
        int widest = 0;
        for (String line : wrap(text, wrapWidth)) {
            widest = Math.max(widest, getStringWidth(0, line));
        }
        return widest;
    }

    int countLines(String text, DrawableSprite[] icons, boolean flag, int wrapWidth) {
        return wrap(text, wrapWidth).size();
    }

    // Draws text wrapped at width in the box; align 0 starts at the left/top, 1 centres, 2 ends
    // at the right/bottom. bounds, when given, gets the x, y, width and height drawn over.
    private void box(String text, int x, int y, int width, int height, int alignX, int alignY, int lineHeight, int colour, int shadow,
            DrawableSprite[] icons, int[] bounds) {
        int step = lineHeight > 0 ? lineHeight : this.lineHeight;
        java.util.List<String> lines = wrap(text, width);
        int top = y + (height - lines.size() * step) * alignY / 2;
        int left = x + width, right = x;
        for (int i = 0; i < lines.size(); i++) {
            String s = lines.get(i);
            int lineWidth = getStringWidth(0, s);
            int lineX = x + (width - lineWidth) * alignX / 2;
            draw(s, lineX, top + (i + 1) * step, colour, shadow, icons, true);
            left = Math.min(left, lineX);
            right = Math.max(right, lineX + lineWidth);
        }
        if (bounds != null) {
            bounds[0] = left;
            bounds[1] = top;
            bounds[2] = right - left;
            bounds[3] = lines.size() * step;
        }
    }

    void drawText(DrawableSprite[] icons, int alignX, int height, int width, String text, byte guard, int lineHeight, int alignY,
            int spacing, int[] iconColours, int[] iconOffsets, int x, int shadowOffset, int colour, int shadow, int y) {
        box(text, x, y, width, height, alignX, alignY, lineHeight, colour, shadow, icons, null);
    }

    void drawItemText(int alignX, int[] iconColours, int alignY, int flag, int lineHeight, int flag2, int[] iconOffsets,
            DrawableSprite[] icons, String text, int height, int y, int x, byte guard, int shadow, int spacing, int colour, int width) {
        box(text, x, y, width, height, alignX, alignY, lineHeight, colour, shadow, icons, null);
    }

    void drawTooltipBox(int x, int y, int flags, int width, int[] bounds, int spacing, int height, byte guard, String text,
            int padding, int[] scratch, int colour, java.util.Random random, int shadow, DrawableSprite[] icons) {
        box(text, x, y, width, height, 0, 0, 0, colour, shadow, icons, bounds);
    }
}
