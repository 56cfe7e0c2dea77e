import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;

/**
 * Metrics of a system font of the given size, read from the host component.
 */
final class FontMetrics2 {

    private final FontMetrics metrics;

    FontMetrics2(Canvas2 canvas, int size, boolean bold, Component host) {
        metrics = host.getFontMetrics(new Font(Font.SANS_SERIF, bold ? Font.BOLD : Font.PLAIN, size));
    }

    // The system font measured.
    java.awt.Font font() {
        return metrics.getFont();
    }

    int width(String text) {
        return metrics.stringWidth(text);
    }

    // Breaks text into lines no wider than width at spaces and <br> tags; every line but the last
    // keeps a trailing <br>. Returns the number of lines.
    int wrap(String text, String[] lines, int[] widths, DrawableSprite[] icons, int width) {
        int count = 0;
        String[] parts = text.split("<br>", -1);
        for (int p = 0; p < parts.length; p++) {
            String line = "";
            for (String word : parts[p].split(" ", -1)) {
                String next = line.isEmpty() ? word : line + " " + word;
                if (!line.isEmpty() && width(next) > width) {
                    lines[count++] = line + "<br>";
                    line = word;
                } else {
                    line = next;
                }
            }
            lines[count++] = p < parts.length - 1 ? line + "<br>" : line;
        }
        return count;
    }

    // Ascent and descent of the glyphs.
    int height() {
        return metrics.getAscent() + metrics.getDescent();
    }

    // Distance between baselines.
    int lineHeight() {
        return metrics.getHeight();
    }
}
