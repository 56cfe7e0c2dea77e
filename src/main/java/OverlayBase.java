/**
 * Base for overlays that hold a GlToolkit and an active flag, with subclasses supplying the state
 * checks, bounds, update, blend and reset behaviour. The static loadSpriteIds resolves sprite
 * group ids by name from an ArchiveIndex and stores each in a static field of another class, where
 * other code reads it. Several methods take a check argument that, when it is not the expected
 * value, nulls the shared opcode or the instance's toolkit or active flag.
 */
abstract class OverlayBase extends GameObjectBase {

    GlToolkit toolkit;
    boolean active;
    static int isActiveCalls = 0;
    static IncommingOpcode opcode = new IncommingOpcode(46, 0);
    static int getIndexCalls = 0;
    static int getCountCalls = 0;
    static int[] scratch = new int[3];
    static int isFinishedCalls = 0;
    static int loadSpriteCalls = 0;

    /**
     * The base overlay always reports a count of 1. Passing true also drops toolkit.
     */
    final int getCount(boolean flag) {
        getCountCalls++;
        if (flag) {
            toolkit = null;
        }
        return 1;
    }

    /**
     * The result is always false. Passing true first calls the subclass reset with fixed
     * arguments.
     */
    final boolean isFinished(boolean flag) {
        isFinishedCalls++;
        if (flag) {
            reset(-78, (byte) 100, 107);
        }
        return false;
    }

    abstract boolean checkState(int dummy);

    /**
     * A true debug nulls the shared opcode first. Each lookup passes the group name to getGroupId
     * and stores the result in the matching static field.
     */
    static final void loadSpriteIds(boolean debug, ArchiveIndex index) {
        if (debug) {
            opcode = null;
        }

        loadSpriteCalls++;
        HitmarkRenderer.hitmarksSprite = index.getGroupId("hitmarks", (byte) -103);
        HitbarNode.hitbarSprite = index.getGroupId("hitbar_default", (byte) -118);
        RegionLoader.timerBarSprite = index.getGroupId("timerbar_default", (byte) 9);
        SceneEntity.pkIconsSprite = index.getGroupId("headicons_pk", (byte) -119);
        IconSet.prayerIconsSprite = index.getGroupId("headicons_prayer", (byte) -104);
        HintIcons.hintHeadIconsSprite = index.getGroupId("hint_headicons", (byte) 72);
        SharedCache.mapMarkersSprite = index.getGroupId("hint_mapmarkers", (byte) 90);
        RsaKeys.mapFlagSprite = index.getGroupId("mapflag", (byte) 21);
        CrossMarker.crossSprite = index.getGroupId("cross", (byte) -118);
        PaletteGenerator.mapDotsSprite = index.getGroupId("mapdots", (byte) 35);
        ScrollbarImage.scrollbarSprite = index.getGroupId("scrollbar", (byte) 103);
        ActorBase.nameIconsSprite = index.getGroupId("name_icons", (byte) 73);
        TextRenderer.floorShadowsSprite = index.getGroupId("floorshadows", (byte) -112);
        ClientException.compassSprite = index.getGroupId("compass", (byte) -112);
        LevelIndicator.otherLevelSprite = index.getGroupId("otherlevel", (byte) 101);
        BoundaryStore.mapEdgeSprite = index.getGroupId("hint_mapedge", (byte) 125);
    }

    abstract void setBounds(int newX, int newY);

    /**
     * Any check at or above -106 nulls the shared opcode before active is returned.
     */
    final boolean isActive(byte check) {
        if (check >= -106) {
            opcode = null;
        }
        isActiveCalls++;
        return active;
    }

    abstract void update(byte unused);

    abstract void blend(GlTexture2D bucket, GlTexture2D context, int mode, int dummy);

    /**
     * Statics are cleared only when dummy is below -63.
     */
    public static void releaseStatics(int dummy) {
        if (dummy < -63) {
            scratch = null;
            opcode = null;
        }
    }

    /**
     * The result is always 0. Any dummy other than 1 also clears active.
     */
    int getIndex(int dummy) {
        getIndexCalls++;
        if (dummy != 1) {
            active = false;
        }
        return 0;
    }

    abstract void reset(int messageIndex, byte unused, int duration);

    abstract boolean isEnabled(boolean unused);

    OverlayBase(GlToolkit canvas) {
        this.toolkit = canvas;
    }
}
