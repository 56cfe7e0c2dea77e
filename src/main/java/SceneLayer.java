/**
 * Base for scene layers that each keep the SceneCanvas given to the constructor and implement
 * abstract hooks for activation, update, drawing, visibility, input and depth. Static helpers
 * clear shared lookup caches and test whether an object type supports a shape after remapping the
 * requested mode.
 */
abstract class SceneLayer
{

    SceneCanvas canvas;
    static int[] lookupIndices = new int[25];
    static int[][] lookupTables = new int[6][];
    static int resetCalls;
    static String cachedLabel;
    static int dragOffsetY;
    static Object cachedObject;
    static int clearCalls;
    static int testCalls;
    static int spareOffset = 0;

    abstract void setActive(boolean flag, byte check);

    abstract void updateLayer(boolean flag, int i);

    abstract void drawLayer(int i, boolean flag, int j);

    abstract boolean isVisible(boolean flag);

    abstract void applyInput(byte check, CameraController orientation, int i);

    abstract void setDepth(int i);

    SceneLayer(SceneCanvas sceneCanvas)
    {
        canvas = sceneCanvas;
    }

    static final void resetLookups(byte check, int id)
    {
        // Throws ArithmeticException for check from -58 to 58, before anything is counted or
        // changed.
        int guard = -7 / (-check / 59);
        resetCalls++;
        LookupSettings.activeId = id;
        // Each cache is cleared under its own lock, after the new active id is stored.
        synchronized(PrimaryLookupCache.cache)
        {
            PrimaryLookupCache.cache.clear(false);
        }
        synchronized(SecondaryLookupCache.cache)
        {
            SecondaryLookupCache.cache.clear(false);
        }
    }

    public static void destroy(int check)
    {
        // Throws ArithmeticException for check from -30 to 46.
        int guard = -128 / ((8 - check) / 39);
        lookupIndices = null;
        cachedLabel = null;
        cachedObject = null;
        lookupTables = null;
    }

    static final void clearLookups(int check)
    {
        LayerLookupCache.cache.clear(false);
        // destroy(42) always throws, so any check other than 2324 ends here with the cache
        // already cleared and clearCalls unchanged.
        if(check != 2324)
            destroy(42);
        clearCalls++;
    }

    static final boolean testFlag(int group, int minimapMode, int flag)
    {
        testCalls++;
        ObjectType definition = ChatManager.objectTypes.getDefinition(group, (byte) 65);
        // Example: minimapMode 3 with flag -4 matches, since ~3 is -4, and becomes 10; modes 5 to
        // 8 then fold into 4.
        if(~minimapMode == flag)
            minimapMode = 10;
        if(minimapMode >= 5 && minimapMode <= 8)
            minimapMode = 4;
        return definition.supportsShape(minimapMode, (byte) 76);
    }

}
