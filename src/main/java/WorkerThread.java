/**
 * Background task loop plus static interface drawing and colour blending helpers. run sets
 * running, then until stopRequested becomes true processes each non-null entry of the two-slot
 * tasks array, calls the sleep helper with 10 and polls the loader; an exception is reported and
 * ends the loop, and running is cleared however it ends. flushPending paints the root interface,
 * draws any component list that painting produced, then clears that list.
 */
final class WorkerThread implements Runnable {
    volatile ResourceHolder[] tasks = new ResourceHolder[2];
    static int runCount;
    static int resetCount;
    static int blendCount;
    static CacheTable cache = new CacheTable();
    ClassLoaderHelper loader;
    volatile boolean running;
    static String label = null;
    /**
     * volatile, so a true written by another thread is seen by the loop on its next pass.
     */
    volatile boolean stopRequested = false;
    static OutgoingOpcode opcode
        = new OutgoingOpcode(65, 3);
    // Picked-entity nodes handed back by ViewportState.bind, at most 20 (NodePool.size).
    static NodeQueue freeNodes = new NodeQueue();

    static final void flushPending(byte check) {
        resetCount++;
        // Cleared before painting so a non-null value afterwards can only come from this paint,
        // and cleared after drawing so the next call starts empty.
        ComponentBuffer.components = null;
        OverlayPainter.paint(0, RotatingSpriteState.rootInterface, 0,
                               ViewportBounds.height,
                               Viewport.width, 0, true, 0, -1);
        if (ComponentBuffer.components != null) {
            ComponentRenderer.drawComponents(InterfaceResources.root.hash,
                                             0, ClearState.dragOffsetX,
                                             ComponentBuffer.components, -46,
                                             -1412584499, 0,
                                             Viewport.width,
                                             ViewportBounds.height,
                                             SceneLayer.dragOffsetY);
            ComponentBuffer.components = null;
        }
        if (check != -66)
            opcode = null;
    }

    public static void releaseResources(byte check) {
        cache = null;
        opcode = null;
        label = null;
        if (check > -9)
            releaseResources((byte) -17);
    }

    @Override
    public final void run() {
        running = true;
        runCount++;
        try {
            while (!stopRequested) {
                for (int i = 0; i < 2; i++) {
                    ResourceHolder future = tasks[i];
                    if (future != null)
                        future.process((byte) -15);
                }
                NpcDefinition.sleep(-1, 10L);
                GameUtil.pollLoader(null, (byte) 127, loader);
            }
        } catch (Exception exception) {
            ErrorReporter.report(null, (byte) 47, exception);
            return;
        } finally {
            running = false;
        }
    }

    // mixes each packed component of the two colours by weight / 128
    static final int blendColors(byte flag, int color2, int color1,
                                 int weight) {
        blendCount++;
        if (color1 == color2)
            return color1;
        // weight 128 gives color2, 0 gives color1; weight 64 on a field holding 0 and 100 gives
        // 50. Fields are bits 0-6, 7-9 and 10-15, and each result is masked back into its field.
        int r = 0x7f & (((0x7f & color2) * weight + (0x7f & color1)
                                                     * (128 - weight))
                        >> 7);
        // A flag above -57 returns 25 once the low field is computed.
        if (flag > -57)
            return 25;
        int g
            = 0x380 & (((0x380 & color1) * (128 - weight)
                        - -((0x380 & color2) * weight)) >> 7);
        int b
            = (0xfc00 & ((0xfc00 & color1) * (128 - weight) + ((0xfc00 & color2)
                                                               * weight)) >> 7);
        return r | g | b;
    }

    WorkerThread() {
        running = false;
    }
}
