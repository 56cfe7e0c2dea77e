/**
 * Draws one archived sprite placed inside the viewport by its SpriteState, and holds static
 * per-frame rendering, cache release and animation readiness helpers. isReady asks the archive
 * whether the sprite's file is present; refreshActor then decodes that file into sprite and hands
 * drawing to moveActor, which aligns the sprite against Viewport.width and
 * DequeIterator.baseHeight and then adds the state's offsets. moveActor reads sprite whenever
 * visible is true, so a sprite must be loaded for that call. Most methods bump their own static
 * call counter.
 */
class ActorBase implements ScreenElement {
    DrawableSprite sprite;
    SpriteState state;
    static int updateCount;
    static int unusedCount1;
    static int nameIconsSprite;
    static RequestQueue requests = new RequestQueue(0, 1);
    private ArchiveIndex archive;
    static Canvas2 canvasBuffer;
    static int moveCount;
    static int checkCount;
    static int isReadyCount;
    static int renderCount;
    static NodeHashTable nodes = new NodeHashTable(8);

    static final void renderFrame(int check) {
        // Particles and interface preparation run on every call. The redraw bookkeeping runs only
        // for a check of -111 or less.
        TemplateDefinition.updateParticles(ToolkitHolder.toolkit, true,
                                       FrameCounter.frame);
        renderCount++;
        // ~x != 0 holds only when x is not -1, so interface preparation is skipped while no root
        // interface is set.
        if (~RotatingSpriteState.rootInterface != 0)
            InterfaceLoader.prepare(true, RotatingSpriteState.rootInterface);
        if (check <= -111) {
            // Each requested rectangle is copied into dirty and latched in redrawn, then its
            // request is cleared so it is handled once; this loop only ever sets redrawn, never
            // clears it.
            for (int index = 0; index < RectIndex.count;
                 index++) {
                if (RedrawRequests.requested[index])
                    ClientState.redrawn[index] = true;
                DirtyFlags.dirty[index]
                    = RedrawRequests.requested[index];
                RedrawRequests.requested[index] = false;
            }
            FrameHistory.lastFrame = FrameCounter.frame;
            if (ToolkitHolder.toolkit.hasResized())
                DisplayState.resized = true;
            if (RotatingSpriteState.rootInterface != -1) {
                // The count is zeroed only after the loop above has used it. flushPending gets
                // -66, the one value that leaves its static opcode in place.
                RectIndex.count = 0;
                WorkerThread.flushPending((byte) -66);
            }
            ToolkitHolder.toolkit.clearDepth();
            OverlayRenderer.draw(2048, ToolkitHolder.toolkit);
            // Fallback chain: hovered cursor, else defaultCursor, else SessionState.lastIndex; a
            // hovered -1 with a defaultCursor of 5 yields 5.
            int cursor = MenuHelper.getHoveredCursor((byte) 42);
            if (~cursor == 0)
                cursor = CursorState.defaultCursor;
            if (cursor == -1)
                cursor = SessionState.lastIndex;
            SceneLoader.updateCursor(102, cursor);
            CursorTimer.ticks = 0;
        }
    }

    @Override
    public final void refreshActor(byte check) {
        // Loads the sprite, then draws it; -76 keeps moveActor from calling back here. A check of -5
        // or more drops the sprite afterwards.
        sprite = SpriteBatchRenderer.loadImage(archive.getFile((byte) 33,
                                                               state.spriteId),
                                               (byte) 124);
        updateCount++;
        moveActor(true, (byte) -76);
        if (check >= -5)
            sprite = null;
    }

    @Override
    public final boolean isReady(int check) {
        isReadyCount++;
        // Any other check drops the static request queue, canvas and node table before the file
        // test.
        if (check != -29581)
            releaseCaches((byte) 96);
        return archive.isFileReady((byte) 123, state.spriteId);
    }

    ActorBase(ArchiveIndex archive, SpriteState state) {
        this.archive = archive;
        this.state = state;
    }

    public static void releaseCaches(byte check) {
        requests = null;
        canvasBuffer = null;
        if (check > -66)
            canvasBuffer = null;
        nodes = null;
    }

    @Override
    public void moveActor(boolean visible, byte check) {
        // A check of -13 or more first reloads and draws the sprite through refreshActor.
        if (check >= -13)
            refreshActor((byte) 119);
        moveCount++;
        if (visible) {
            int x = (state.horizontalAlignment.alignOffset(Viewport.width,
                                                       sprite.getWidth(), 65535)
                     + state.offsetX);
            int y = (state.verticalAlignment.alignOffset
                     (DequeIterator.baseHeight, sprite.getHeight(), 65535)
                     + state.offsetY);
            sprite.draw(x, y);
        }
    }

    static final boolean isLocReady(Interface6 loc, int check) {
        checkCount++;
        // A check from -59 to 13 makes the divisor zero and throws ArithmeticException.
        int guard = 118 / ((-23 - check) / 37);
        ObjectType definition
            = (ChatManager.objectTypes.getDefinition
               (loc.getId(-5582), (byte) 84));
        // An animationId of -1 answers ready at once, as does a sequence whose frameId is -1; only
        // a real frame defers to the sequence's own readiness.
        if (~definition.animationId == 0)
            return true;
        ModelModifier sequence
            = SoundSettings.modelCache.getEntry(definition.animationId, (byte) -86);
        if (sequence.frameId == -1)
            return true;
        return sequence.isReady(-107);
    }
}
