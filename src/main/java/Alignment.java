/**
 * Alignment instances act as alignment modes, told apart by identity against the shared instances
 * in DefinitionLoader, EndAlign and CentreAlign, and alignOffset turns available space and content
 * size into a start offset. Static helpers alongside it draw a hollow rectangle frame into
 * GameApplet.pixelRows, read an overlay value and release the static references. Most methods
 * increment a per-method call counter.
 */
final class Alignment {
    static int drawCount;
    static int stringCount;
    static volatile boolean ready = true;
    static NodeList2 nodes;
    static int offsetCount;
    static LayoutEntry[] entries;
    static boolean[][] flags;
    static SoftCache cache;
    static boolean enabled;
    static int sequence;

    /**
     * Draws a frame dx rows and columns thick. The top and bottom bands get full-width spans, and
     * the rows between get only the left and right bands. With startY 10, bottomY 20 and dx 2,
     * rows 10, 11, 19 and 20 are full, and rows 12 to 18 get just the two side bands.
     */
    static final void fillRows(int colour, byte check, int x, int dx, int startY, int rightX, int bottomY) {
        drawCount++;
        int topLimit = (-dx + bottomY);
        int endRow = dx + startY;
        for (int row = startY; endRow > row; row++)
            ScanlineRenderer.fillSpan(rightX, x, false, colour, GameApplet.pixelRows[row]);
        int rightBorderStart = -dx + rightX;
        int leftBorderEnd = dx + x;
        for (int row = bottomY; row > topLimit; row--)
            ScanlineRenderer.fillSpan(rightX, x, false, colour, GameApplet.pixelRows[row]);
        if (check != -113) flags = null;
        for (int row = endRow; row <= topLimit; row++) {
            int[] rowPixels = GameApplet.pixelRows[row];
            ScanlineRenderer.fillSpan(leftBorderEnd, x, false, colour, rowPixels);
            ScanlineRenderer.fillSpan(rightX, rightBorderStart, false, colour, rowPixels);
        }
    }

    /**
     * The stored short is masked to 0 to 65535, so -1 reads as 65535; with no table loaded the
     * result is 0.
     */
    static final int getOverlayValue(int x, int y) {
        if (Model.cachedShorts != null)
            return Model.cachedShorts[x][y] & 0xffff;
        return 0;
    }

    public static void releaseStatics(boolean check) {
        flags = null;
        if (!check) {
            cache = null;
            nodes = null;
            entries = null;
        }
    }

    public Alignment() {
    }

    /**
     * Any check other than 65535 returns -125. Space below minimumSize is raised to it; with space
     * 100 and content 40, end gives 60 and centre 30.
     */
    final int alignOffset(int availSpace, int contentSize, int check) {
        if (check != 65535)
            return -125;
        offsetCount++;
        int adjustedSpace = DefinitionLoader.minimumSize <= availSpace ? availSpace : DefinitionLoader.minimumSize;
        // Instances other than these three also yield 0.
        if (DefinitionLoader.alignment == this)
            return 0;
        if (this == EndAlign.end)
            return -contentSize + adjustedSpace;
        if (this == CentreAlign.centre)
            return (-contentSize + adjustedSpace) / 2;
        return 0;
    }

    @Override
    public final String toString() {
        stringCount++;
        throw new IllegalStateException();
    }

    static {
        nodes = new NodeList2();
        flags = new boolean[][]{new boolean[4], {false, true, true, false}, {true, false, true, false}, {true, false, true, false}, {false, false, true, false}, {false, false, true, false}, {true, false, true, false}, {true, false, false, true}, {true, false, false, true}, {true, true, false, false}, new boolean[4], {false, true, false, true}, new boolean[4]};
        enabled = false;
        cache = new SoftCache(1);
    }
}
