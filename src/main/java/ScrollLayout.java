/**
 * Each instance holds an x and y offset pair. The static updateScrollAreas resizes and repositions
 * every click context whose parent matches the caller, keeps its scroll offsets inside the content
 * range, and lays out the children of kind-0 contexts. syncPlayerPlane rebuilds the scene plane
 * when the local player's plane differs from the one last built.
 */
final class ScrollLayout extends GameObjectBase {

    static float scaleFactor;
    static FileCache fileCache;
    static int syncCalls = 0;
    static int unusedValue = 0;
    static int scrollCalls = 0;
    static TextLabel emptyLabel = new TextLabel("", 12);
    static ArchiveIndex archiveIndex;

    int offsetX;
    int offsetY;

    /**
     * Does nothing unless dummy is below -107. Only contexts whose parentId equals callerId are
     * touched, and null slots are skipped.
     */
    static final void updateScrollAreas(int callerId, int height, ClickContext[] clickContexts, boolean flag, byte dummy, int width) {
        scrollCalls++;
        if (dummy < -107) {
            for (int ctxIndex = 0; ctxIndex < clickContexts.length; ctxIndex++) {
                ClickContext context = clickContexts[ctxIndex];
                if (context != null && callerId == context.parentId) {
                    ComponentSizer.updateSize(context, height, width, flag, (byte) 113);
                    SinTable.updatePosition(height, width, context, (byte) -122);

                    // Clamp the scroll offsets to the scrollable range.
                    if (-context.height + context.scrollHeight < context.scrollY) {
                        context.scrollY = -context.height + context.scrollHeight;
                    }

                    // Runs after the upper clamp. When content is shorter than the view, for
                    // example scrollHeight 80 and height 100, the upper bound is -20 and this step
                    // leaves the offset at 0.
                    if (context.scrollY < 0) {
                        context.scrollY = 0;
                    }

                    if (context.scrollX > context.scrollWidth - context.width) {
                        context.scrollX = -context.width + context.scrollWidth;
                    }

                    if (context.scrollX < 0) {
                        context.scrollX = 0;
                    }

                    // Children are laid out only after the context's own size, position and scroll
                    // are settled.
                    if (context.kind == 0) {
                        NodeList2.layoutChildren(89, flag, context);
                    }
                }
            }
        }
    }

    public static void releaseStatics(int dummy) {
        fileCache = null;
        archiveIndex = null;

        if (dummy != -1) {
            releaseStatics(35);
        }

        emptyLabel = null;
    }

    /**
     * Rebuilds only when tiles are loaded and the player's plane differs from builtPlane.
     * builtPlane changes only when buildPlane returns true, so a failed build is tried again on
     * the next call.
     */
    static final void syncPlayerPlane(int dummy, Canvas2 canvas) {
        syncCalls++;
        if (PlaneTracker.builtPlane != GameClient.myPlayer.z
                && SceneTiles.tiles != null) {
            if (PlaneCamera.buildPlane(GameClient.myPlayer.z, canvas, (byte) 21)) {
                PlaneTracker.builtPlane = GameClient.myPlayer.z;
            }

            if (dummy != 0) {
                syncPlayerPlane(-24, null);
            }
        }
    }

    ScrollLayout(int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }
}
