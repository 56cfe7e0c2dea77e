/*
 * Draws a rectangle whose edges are fixed fractions of the size it is given. It also holds static
 * client helpers that reset music playback state, check a mode number, create an OpenGL-backed
 * canvas and clear the client's caches. The four scale fields are 12-bit fixed-point fractions, so
 * 4096 stands for the whole width or height. drawFill turns them into a filled quad and
 * drawOutline into a border, while draw forwards to drawFill. Most methods bump a static call
 * counter, and the draw methods may raise the static dirty and updateFlag flags.
 */
import jaggl.OpenGL;

import java.awt.Canvas;

final class BoxEffect extends Effect {
    /**
     * First horizontal edge as a 12-bit fraction of the width. scaleY gives the second horizontal
     * edge, and scaleW and scaleZ give the two vertical edges as fractions of the height.
     */
    private int scaleX;
    static int isSupportedModeCount;
    static int drawFillCount;
    private int scaleY;
    static int clearAllCachesCount;
    private int scaleZ;
    static int drawCount;
    static int drawOutlineCount;
    /**
     * Raised by drawOutline when its check is above -112; nothing here clears it.
     */
    static boolean dirty = false;
    static int resetCount;
    static int createCount;
    static IncommingOpcode incomingOpcode = new IncommingOpcode(22, 20);
    private int scaleW;
    /**
     * Starts true and is set again by drawFill whenever check is not -20.
     */
    static boolean updateFlag = true;
    static IncommingOpcode currentIncommingOpcode = null;

    @Override
    final void drawFill(int height, byte check, int width) {
        drawFillCount++;
        // Example: width 200 with scaleX 2048, which is one half, gives 200 * 2048 >> 12 = 100.
        // The product is an int, so width times scale must stay below 2^31.
        int x1 = width * scaleX >> 12;
        int x2 = scaleY * width >> 12;
        int y1 = height * scaleW >> 12;
        if (check != -20)
            updateFlag = true;
        int y2 = scaleZ * height >> 12;
        // Arguments follow drawQuad's order rather than edge order: y1, x2, the fill colour, y2, a
        // fixed 23, then x1.
        RenderHelper.drawQuad(y1, x2, fillColour, y2, 23, x1);
    }

    /**
     * Clears the music archive and looping, sets both track ids to -1, the stage to 1 and the fade
     * time to 0, and stores value as the music volume.
     */
    static final void resetState(int value, int check) {
        LoadState.musicArchive = null;
        ArchiveIndex.loopMusic = false;
        TrackIds.trackId = -1;
        resetCount++;
        MusicState.stage = 1;
        int scratch = 122 / ((-25 - check) / 44);
        AudioSettings.musicVolume = value;
        CounterHolder.trackFile = -1;
        LoginTimer.fadeTime = 0;
    }

    /**
     * Arguments arrive as scaleX, scaleW, scaleY, scaleZ, so the second one is the first vertical
     * edge. The last three go to the base constructor.
     */
    BoxEffect(int scaleX, int scaleW, int scaleY, int scaleZ, int startX, int startY, int depth) {
        super(startX, startY, depth);
        this.scaleZ = scaleZ;
        this.scaleW = scaleW;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    /**
     * Sets both static opcode references to null whatever flag is.
     */
    public static void clearOpcodes(boolean flag) {
        incomingOpcode = null;
        currentIncommingOpcode = null;
        if (!flag)
            currentIncommingOpcode = null;
    }

    @Override
    final void drawOutline(int width, int check, int height) {
        drawOutlineCount++;
        // Uses the same edge mapping as drawFill, but the parameters arrive as width, check,
        // height rather than height, check, width.
        int x1 = scaleX * width >> 12;
        if (check > -112)
            dirty = true;
        int x2 = width * scaleY >> 12;
        int y1 = scaleW * height >> 12;
        // The border also uses fillColour, colour and the thickness inherited from the base effect.
        BoxDrawer.drawBorder(height * scaleZ >> 12, colour, 14319, x1, x2, fillColour, thickness, y1);
    }

    @Override
    final void draw(int check, int height, int width) {
        drawCount++;
        // Uses fixed values rather than its own height and width. The check of -112 it passes also
        // sets updateFlag.
        if (check < 16)
            drawFill(-43, (byte) -112, -91);
    }

    /**
     * Returns true only when enabled is set and mode is 1, 3 or 5. Mode 2, or a disabled call,
     * gives false.
     */
    static final boolean isSupportedMode(int mode, boolean enabled) {
        isSupportedModeCount++;
        if (!enabled)
            return false;
        if (mode != 1 && mode != 3 && mode != 5)
            return false;
        return true;
    }

    /**
     * Throws a RuntimeException with an empty message when GL support is missing, when the jaggl
     * native library does not load, or when init returns 0. A marker other than the expected
     * constant returns null after init has already run. Otherwise the toolkit is set up before it
     * is returned.
     */
    static final Canvas2 createGlContext(int depth, Canvas canvas, int marker, TextureSource environment, ArchiveIndex archives) {
        createCount++;
        if (!GlSupport.isAvailable(true))
            throw new RuntimeException("");
        if (!LayeredGroundEntity.loadNativeLibrary((byte) -8, OpenGL.class, "jaggl"))
            throw new RuntimeException("");
        OpenGL gl = new OpenGL();
        long init = gl.init(canvas, 8, 8, 8, 24, 0, depth);
        if (init == 0L)
            throw new RuntimeException("");
        if (marker != 1678548140)
            return null;
        GlToolkit glCanvas = new GlToolkit(gl, canvas, init, environment, archives, depth);
        glCanvas.setup(false);
        return glCanvas;
    }

    /**
     * Compacts the active mode and clears the object caches. Outside the default mode it also
     * drops the cached bytes, and it then clears each archive index cache and switches several
     * caches off. flag goes to the packet and sound cache clears, and its inverse sets whether the
     * option cache stays enabled.
     */
    static final void clearAllCaches(boolean flag) {
        VersionInfo.activeMode.compact((byte) 127);
        clearAllCachesCount++;
        AssetLoader.cache.clear(false);
        GameCanvas.imageCache.clear(false);
        ChatManager.messageCache.clear(false);
        IncommingOpcode.packetCache.clear(flag);
        FontStore.fontCache.clear(false);
        SoundSettings.soundCache.clear(flag);
        PaletteGenerator.paletteCache.clear(false);
        FpsFlag.textureSettings.clear((byte) 45);
        AnimationStore.animationCache.clear(false);
        ItemStore.itemCache.clear(false);
        NpcStore.npcCache.clear(false);
        InterfaceStore.interfaceCache.clear(false);
        MenuHelper.menuCache.clear(false);
        OverlayDefinition.cache.clear(false);
        ScreenUtil.overlayCache.clear(false);
        FileStore.fileCache.clear(false);
        ModelStore.modelCache.clear(false);
        TextureStore.textureCache.clear(false);
        SpriteStore.spriteCache.clear(false);
        ParticleStore.cache.clear(false);
        ScreenState.cache.clear(false);
        SceneLayer.clearLookups(2324);
        // Only outside the default mode are all SizeNode byte slots nulled and
        // ModelLoader.flagCounter restarted at 0.
        if (ModeDefaults.current != ModeRegistry.defaultMode) {
            for (int i = 0; i < SizeNode.cachedBytes.length; i++)
                SizeNode.cachedBytes[i] = null;
            ModelLoader.flagCounter = 0;
        }
        SizeNode.resetState(18);
        SkyboxStore.skyboxCache.clear(false);
        EffectStore.effectCache.clear(false);
        MapStore.mapCache.clear(false);
        Decoder.decoderCache.clear(false);
        EventQueue2.eventCache.setEnabled(false);
        ToolkitHolder.toolkit.trimCache(0);
        ProjectionBounds.flagState.clear((byte) 10);
        RenderHelper.clearTables(58);
        SoundSettings.archiveIndex.clearCache(-118);
        FrameState.archiveIndex.clearCache(-113);
        ArchiveRecord.archiveIndex.clearCache(-122);
        ModelMatrix.archiveIndex.clearCache(-119);
        TextArchives.archiveIndex.clearCache(-108);
        SpriteArchives.archiveIndex.clearCache(-115);
        InterfaceArchives.archiveIndex.clearCache(-121);
        DrawUtils.spriteArchive.clearCache(-108);
        ActorArchives.archiveIndex.clearCache(-118);
        FontArchives.archiveIndex.clearCache(-127);
        ObjectArchives.archiveIndex.clearCache(-121);
        LocArchives.archiveIndex.clearCache(-109);
        ImageCache.archive.clearCache(-118);
        DebugSettings.archiveIndex.clearCache(-119);
        ItemArchives.archiveIndex.clearCache(-125);
        NpcArchives.archiveIndex.clearCache(-123);
        LruCache.archiveIndex.clearCache(-121);
        ConfigArchives.archiveIndex.clearCache(-128);
        TextureArchives.archiveIndex.clearCache(-107);
        LruCache.secondaryArchiveIndex.clearCache(-117);
        ScriptHost.archiveIndex.clearCache(-112);
        PacketSender.archiveA.clearCache(-128);
        ParticleArchives.archiveIndex.clearCache(-128);
        ProjectionBounds.archiveIndex.clearCache(-109);
        AnimArchives.archiveIndex.clearCache(-109);
        SkinArchives.archiveIndex.clearCache(-120);
        WorldArchives.archiveIndex.clearCache(-115);
        SharedCache.archiveIndex.clearCache(-124);
        ArchiveTable.sharedIndex.clearCache(-125);
        HashDigest.archiveIndex.clearCache(-112);
        SceneBuffer.archiveIndex.clearCache(-124);
        ItemArchives.secondaryArchiveIndex.clearCache(-115);
        OptionCache.optionCache.setEnabled(!flag);
        PaletteCache.paletteCache.setEnabled(false);
        FlushTarget.viewCache.setEnabled(false);
        ShadowCache.shadowCache.setEnabled(false);
    }
}
