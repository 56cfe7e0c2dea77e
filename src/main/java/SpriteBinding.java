final class SpriteBinding extends GameObjectBase {

    Npc sprite;
    static ComponentVisible componentVisible;
    static int modeFlag = 0;
    static int smoothCalls = 0;
    static int viewCalls = 0;
    static int defaultFlag = 1;
    static int writeCalls = 0;
    static int lookupCalls = 0;
    static DrawableSprite[] drawables;

    public static void releaseStatics(byte check) {
        drawables = null;
        componentVisible = null;

        if (check > -45) {
            modeFlag = -114;
        }
    }

    SpriteBinding(Npc sprite) {
        this.sprite = sprite;
    }

    /**
     * Sets the four clip bounds that the fast-path checks in fillShape, drawShape and drawArea
     * read. The left bound is stored in OutgoingOpcode.clipLeft.
     */
    static final void setViewBounds(int check, int topBound, int bottomBound, int rightBound, int leftBound) {
        viewCalls++;
        ViewBounds.clipRight = rightBound;
        ClipState.clipBottom = bottomBound;
        OutgoingOpcode.clipLeft = leftBound;
        ReachCheck.clipTop = topBound;

        if (check <= 3) {
            modeFlag = -63;
        }
    }

    /**
     * The packet header is written before the short payload. Any check other than 1 clears the
     * shared statics between the two writes.
     */
    static final void writeSyncPacket(int check) {
        writeCalls++;
        PacketWriter.beginPacket((byte) 118, PairedSampleWriter.outgoingOpcode);
        StatusLogger.packetCount++;

        if (check != 1) {
            releaseStatics((byte) 20);
        }

        ClientState.outBuffer.writeShort(SyncState.syncValue, 1502242504);
    }

    /**
     * Returns -1 unless target is inside base64Lookup and index >= ~target, which is -target - 1.
     * For index 7 that second test always holds.
     */
    static final int lookupCharIndex(int index, char target) {
        lookupCalls++;
        if (index >= ~target
                && target < LayeredGroundEntity.base64Lookup.length) {
            return LayeredGroundEntity.base64Lookup[target];
        } else {
            return -1;
        }
    }

    static final int smoothValue(int x, int y, boolean flag) {
        if (!flag) {
            lookupCharIndex(7, '\u0011');
        }

        smoothCalls++;
        // Weighted average: centre 1/4, each edge neighbour 1/8 of the sum, each corner 1/16 of the sum.
        int corners = NoiseGenerator.noise(x - 1, 133981816, y - 1)
                - -NoiseGenerator.noise(x - 1, 133981816, y - -1)
                - (-NoiseGenerator.noise(1 + x, 133981816, y - 1)
                + -NoiseGenerator.noise(x - -1, 133981816, 1 + y));
        int edges = NoiseGenerator.noise(x, 133981816, -1 + y)
                - -NoiseGenerator.noise(x, 133981816, 1 + y)
                + (NoiseGenerator.noise(-1 + x, 133981816, y)
                - -NoiseGenerator.noise(x + 1, 133981816, y));

        // Each part is divided separately with truncation. If every noise value is 16, the result
        // is 4 + 64 / 16 + 64 / 8 = 16.
        return NoiseGenerator.noise(x, 133981816, y) / 4 + corners / 16 - -(edges / 8);
    }
}
