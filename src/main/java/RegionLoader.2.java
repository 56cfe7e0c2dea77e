final class RegionLoader extends GameObjectBase {

    static SharedCache sharedCache = new SharedCache();
    long key;
    static int drawCalls = 0;
    static int fillCalls = 0;
    static int unusedA = 0;
    static short[] shortCache;
    static int unusedB = 0;
    static int unusedC = 0;

    /**
     * Loops over terrainData.length but reads regions, so regions must be at least that long. Null
     * regions are skipped.
     */
    static final void drawRegion(byte[][] regions, int dummy, RegionDecoder surface) {
        drawCalls++;
        int regionCount = RegionBuffers.terrainData.length;

        for (int regionIndex = 0; regionIndex < regionCount; regionIndex++) {
            byte[] data = regions[regionIndex];
            if (data != null) {
                // Same region-to-scene mapping as spawns: (regionId >> 8) * 64 - baseX. Region x
                // 50 with baseX 3136 gives 64.
                int worldX = -ClientState.regionBaseX + ((MapRegions.regionIds[regionIndex] >> 8) * 64);
                int worldY = -MapOrigin.baseY + 64 * (0xff & MapRegions.regionIds[regionIndex]);

                // Caches are cleared before every region load, not once per call.
                MachineSync.clearCaches(-64);

                surface.loadRegion(ClipData.heightClipDatas, worldY, SceneCanvas.canvas, (byte) 47, worldX, data);
            }
        }

        if (dummy >= -53) {
            fillShape(70, 27, 87, -92, 18);
        }
    }

    /**
     * radiusX is used for both axes, so this always draws a circle. All four bound comparisons are
     * inclusive.
     */
    static final void fillShape(int colour, int centerX, int radiusX, int ignore, int centerY) {
        // The unclipped path is only taken when the whole shape lies inside the view bounds.
        if (OutgoingOpcode.unusedOpcodeCount <= centerX + -radiusX && centerX - -radiusX <= ViewBounds.clipRight && ReachCheck.clipTop <= centerY - radiusX && ClipState.clipBottom >= radiusX + centerY) {
            CircleRenderer.fillCircle(colour, centerX, radiusX, -111, centerY);
        } else {
            ClippedShapes.fillCircleClipped(colour, centerY, radiusX, centerX, 6);
        }

        int unused = -107 % ((ignore - 91) / 35);
        fillCalls++;
    }

    RegionLoader(long key) {
        this.key = key;
    }

    public RegionLoader() {

    }

    public static void releaseStatics(int dummy) {
        shortCache = null;
        sharedCache = null;
        if (dummy != 41447496) {
            fillShape(107, -91, -113, 2, -27);
        }
    }
}
