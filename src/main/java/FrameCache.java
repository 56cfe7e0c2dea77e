/**
 * Keeps frameCount row buffers and maps up to capacity row indices onto them. When there are as
 * many buffers as indices, each index owns its buffer, and with one buffer every index shares it.
 * Otherwise slots maps an index to a FrameSlot naming a buffer, and order keeps used slots in
 * recency order so a miss reuses the least recently used buffer. rowChanged records whether the
 * last getRow had to hand the buffer to that index anew. The static helpers adjust a shade, set
 * the frame interval and escape angle brackets.
 */
final class FrameCache {

    private FrameSlot[] slots;
    static int shadeCount;
    static int getCount;
    boolean rowChanged;
    static int escapeCount;
    static int frameRateCount;
    static int escapeSetting;
    static int disposeCount;
    private NodeList2 order;
    private int allocatedSlots;
    private int frameCount;
    private int[][] frames;
    static boolean enabled;
    static int getFullCount;
    private int capacity;
    private int lastIndex;

    final int[][] getAllFrames(int check) {
        // Only allowed when every index has its own buffer, and it throws otherwise. Marking every
        // slot as used makes later getRow calls report rowChanged false.
        getFullCount++;
        if (capacity != frameCount)
            throw new RuntimeException("Can only retrieve a full image cache");
        if (check >= -43)
            return null;
        for (int index = 0; frameCount > index; index++)
            slots[index] = SampleWriter.emptySample;
        return frames;
    }

    // Scales the lightness in the low 7 bits, clamped to 2..126
    final static int adjustShade(int shade, int t, int previous) {
        // A previous of -2 returns 12345678 as is. When shade equals previous, t itself is
        // returned, clamped to 2..126. Otherwise the low 7 bits are scaled by t/128 and bits 7 to
        // 15 are kept: previous 0x0140 with t 64 gives 64*64>>7 = 32, returning 0x0120.
        shadeCount++;
        if (previous == -2)
            return 12345678;
        if (shade == previous) {
            if (t >= 2) {
                if (t > 126)
                    t = 126;
            } else
                t = 2;
            return t;
        }
        int scaled = ((previous & 0x7f) * t) >> 7;
        if (scaled < 2)
            scaled = 2;
        else if (scaled > 126)
            scaled = 126;
        return ((previous & 0xff80) + scaled);
    }

    final static void setFrameRate(int rate, boolean check) {
        frameRateCount++;
        // The interval is in nanoseconds per frame, e.g. 50 gives 20000000; a rate of 0 throws
        // ArithmeticException.
        FrameTimer.frameInterval = 1000000000L / rate;
        if (check) {
            escapeTags(null, false);
        }
    }

    /**
     * After this the slot table, frames and order list are all null, so a later getRow or
     * getAllFrames would fail.
     */
    final void dispose(int start) {
        for (int index = start; index < frameCount; index++)
            frames[index] = null;
        disposeCount++;
        slots = null;
        frames = null;
        order.clear(-1);
        order = null;
    }

    final int[] getRow(int index, byte check) {
        getCount++;
        if (check != 26) {
            rowChanged = true;
        }

        if (frameCount == capacity) {
            // rowChanged is true only the first time an index is requested.
            rowChanged = slots[index] == null;
            slots[index] = SampleWriter.emptySample;
            return frames[index];
        }
        // With a single buffer every index shares it, and rowChanged is true only when the index
        // differs from the one last requested.
        if (frameCount == 1) {
            rowChanged = lastIndex != index;
            lastIndex = index;
            return frames[0];
        }
        FrameSlot frameSlot = slots[index];
        if (frameSlot == null) {
            rowChanged = true;
            // Cache full: reuse the buffer of the least recently used slot
            if (frameCount <= allocatedSlots) {
                FrameSlot oldest
                        = ((FrameSlot) order
                        .startHeadIteration((byte) 59));
                frameSlot
                        = new FrameSlot(index, oldest.slot);
                // The evicted index loses its mapping, so its next request is a miss and reports
                // rowChanged true.
                slots[oldest.index] = null;
                oldest.unlink(30604);
            } else {
                frameSlot = new FrameSlot(index, allocatedSlots);
                allocatedSlots++;
            }
            slots[index] = frameSlot;
        } else
            rowChanged = false;
        // Appending on every call moves recently used slots toward the tail, and eviction takes
        // the head.
        order.addLast(true, frameSlot);
        return frames[frameSlot.slot];
    }

    final static String escapeTags(String str, boolean esc) {
        escapeCount++;
        // Each < or > grows by three characters, so the buffer is sized exactly: "a<b>" (4
        // characters, 2 brackets) becomes "a<lt>b<gt>" (10 characters).
        int len = str.length();
        int escCount = 0;
        if (!esc) {
            escapeSetting = 70;
        }
        for (int index = 0; index < len; index++) {
            char chr = str.charAt(index);
            if (chr == '<' || chr == '>') {
                escCount += 3;
            }
        }
        StringBuffer stringbuffer
                = new StringBuffer(escCount + len);
        for (int index = 0; len > index; index++) {
            char chr = str.charAt(index);
            if (chr == '<') {
                stringbuffer.append("<lt>");
            } else if (chr == '>') {
                stringbuffer.append("<gt>");
            } else {
                stringbuffer.append(chr);
            }
        }
        return stringbuffer.toString();
    }

    /**
     * cacheSize is the number of row indices and nframes the number of buffers, each holding
     * buffersize ints; getRow expects an index from 0 to cacheSize - 1.
     */
    FrameCache(int nframes, int cacheSize, int buffersize) {
        lastIndex = -1;
        order = new NodeList2();
        rowChanged = false;
        capacity = cacheSize;
        frameCount = nframes;
        frames = new int[frameCount][buffersize];
        slots = new FrameSlot[capacity];
    }
}
