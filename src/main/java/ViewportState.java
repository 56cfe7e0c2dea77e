/**
 * Each instance owns a fresh NodeList2. The statics reset a picked entity and return it to a
 * shared free pool, draw a rectangle area through a fast or clipped routine based on the clip
 * bounds, and rebuild the palettes selected by two flags.
 */
final class ViewportState extends GameObjectBase {

    static Camera[] cameras;
    static int unusedStatic = 0;
    static BoundaryStore holder;
    static int bindCalls = 0;
    NodeList2 nodeList;
    static int drawCalls = 0;
    static int buildCalls = 0;
    static ArchiveIndex archiveIndex;

    public ViewportState() {
        nodeList = new NodeList2();
    }

    /**
     * The entity reference is cleared before the pool test, so even a node that is not pooled is
     * left empty.
     */
    static final void bind(byte dummy, PickedEntity target) {
        target.entity = null;
        bindCalls++;

        if (dummy != -75) {
            bind((byte) 43, null);
        }

        // Return the node to the shared pool while it holds fewer than 20 entries.
        if (NodePool.size < 20) {
            WorkerThread.freeNodes.add(target);
            NodePool.size++;
        }
    }

    public static void releaseStatics(boolean dummy) {
        archiveIndex = null;
        cameras = null;

        if (!dummy) {
            drawArea(78, 75, -1, 17, -123, -66, -32, 89);
        }

        holder = null;
    }

    /**
     * Drawn unclipped only when the rectangle from (startX, startY) to (endX, endY) lies inside
     * the view bounds. Otherwise the clipped routine draws it.
     */
    static final void drawArea(int startX, int dummy, int startY, int mode, int radius, int endY, int colour, int endX) {
        if (dummy != -22726) {
            releaseStatics(false);
        }

        // The fast routine runs only when both corners are inside the clip bounds. With clipLeft 0
        // and clipRight 511, startX 10 and endX 600 goes to the clipped routine.
        if (OutgoingOpcode.clipLeft <= startX && endX <= ViewBounds.clipRight && ReachCheck.clipTop <= startY && ClipState.clipBottom >= endY) {
            CameraView.drawAreaFast(-31998, startY, mode, endY, colour, radius, endX, startX);
        } else {
            ClippedArea.drawAreaClipped(colour, endY, endX, startX, startY, mode, -257, radius);
        }

        drawCalls++;
    }

    /**
     * The two flags are independent, and each rebuild bumps its own counter.
     */
    static final void buildPalettes(boolean rebuildSettings, int check, boolean rebuildGenerator) {
        if (rebuildGenerator) {
            PaletteStats.generatorBuilds++;
            PaletteGenerator.buildPalette(120);
        }

        buildCalls++;
        // check must be below -78 or above 44. Otherwise (check + 17) / 62 is 0 and
        // ArithmeticException is thrown after any generator rebuild but before the settings
        // rebuild.
        int unused = 31 % ((check - -17) / 62);

        if (rebuildSettings) {
            SettingsStats.settingsBuilds++;
            PaletteSettings.buildPalette(-120);
        }
    }
}
