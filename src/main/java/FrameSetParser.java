/**
 * Parses one frame's packed bytes into parallel arrays, using the type table from a FrameTypes. A
 * first cursor reads a header and then one mask byte per transform. A second cursor starts after
 * those mask bytes and reads the 16-bit values that each mask calls for. Entries go first into
 * shared static 500-slot scratch arrays and are then copied into arrays of exact size. Any
 * exception leaves frameCount 0 and the arrays null. Causes include a length mismatch, more than
 * 500 used transforms, or scratch arrays that releaseScratch has nulled.
 */
final class FrameSetParser {
    public static void releaseScratch() {
        indexBuffer = null;
        xBuffer = null;
        yBuffer = null;
        zBuffer = null;
        groupBuffer = null;
        flagBuffer = null;
    }

    FrameSetParser(byte[] data, FrameTypes frames) {
        hasType5 = false;
        hasEffect = false;
        frameBase = null;
        hasType7 = false;
        frameBase = frames;

        try {
            StreamBuffer stream = new StreamBuffer(data);
            StreamBuffer rest = new StreamBuffer(data);
            // The header's leading byte is read and discarded, and the next two bytes are skipped
            // before the transform count.
            stream.readUnsignedByte((byte) -98);
            stream.position += 2;
            int transformCount = ZenFrames.count(stream, (byte) -126);
            int frameIndex = 0;
            int lastOrigin = -1;
            int lastUsedOrigin = -1;
            // one flag byte per frame comes first, the packed values follow it
            rest.position = transformCount + stream.position;

            for (int transform = 0; transform < transformCount; ++transform) {
                int frameType = frameBase.typeTable[transform];
                if (frameType == 0) {
                    lastOrigin = transform;
                }

                // A zero mask means the transform is absent from this frame and takes no slot.
                int mask = stream.readUnsignedByte((byte) -62);
                if (mask > 0) {
                    if (frameType == 0) {
                        lastUsedOrigin = transform;
                    }

                    indexBuffer[frameIndex] = (short) transform;
                    int defaultValue = 0;
                    // An axis that is missing from the mask defaults to 128 for types 3 and 10,
                    // and to 0 for every other type.
                    if (frameType == 3 || frameType == 10) {
                        defaultValue = 128;
                    }

                    // Mask bits 0, 1 and 2 select x, y and z, and each set bit consumes one
                    // unsigned short from the value cursor. Bits 3 and 4 become the flag, 0 to 3.
                    if ((mask & 1) != 0) {
                        xBuffer[frameIndex] = (short) rest.readUnsignedShort((byte) -109);
                    } else {
                        xBuffer[frameIndex] = (short) defaultValue;
                    }

                    if ((mask & 2) != 0) {
                        yBuffer[frameIndex] = (short) rest.readUnsignedShort((byte) -115);
                    } else {
                        yBuffer[frameIndex] = (short) defaultValue;
                    }

                    if ((mask & 4) != 0) {
                        zBuffer[frameIndex] = (short) rest.readUnsignedShort((byte) -113);
                    } else {
                        zBuffer[frameIndex] = (short) defaultValue;
                    }

                    flagBuffer[frameIndex] = (byte) (mask >>> 3 & 3);
                    if (frameType == 2 || frameType == 9) {
                        // For types 2 and 9, values are multiplied by 4 and wrapped into 14 bits.
                        // For example, 5000 << 2 is 20000, and 20000 & 16383 gives 3616.
                        xBuffer[frameIndex] = (short) (xBuffer[frameIndex] << 2 & 16383);
                        yBuffer[frameIndex] = (short) (yBuffer[frameIndex] << 2 & 16383);
                        zBuffer[frameIndex] = (short) (zBuffer[frameIndex] << 2 & 16383);
                    }

                    groupBuffer[frameIndex] = -1;
                    if (frameType == 1 || frameType == 2 || frameType == 3) {
                        // A type 1 to 3 entry is grouped with the latest type-0 entry only if that
                        // type-0 entry had a zero mask, and only the first such entry after it.
                        // Setting lastUsedOrigin stops later ones.
                        if (lastOrigin > lastUsedOrigin) {
                            // Take type-0 at transform 0 with mask 0, then two type-1 transforms
                            // with masks. The first gets group 0 because 0 > -1. The second gets
                            // -1 because lastUsedOrigin is now 0.
                            groupBuffer[frameIndex] = (short) lastOrigin;
                            lastUsedOrigin = lastOrigin;
                        }
                    } else if (frameType == 5) {
                        hasType5 = true;
                    } else if (frameType == 7) {
                        hasType7 = true;
                    } else if (frameType == 9 || frameType == 10 || frameType == 8) {
                        hasEffect = true;
                    }

                    ++frameIndex;
                }
            }

            // The value cursor must end exactly at the end of data. Otherwise the throw is caught
            // below and the frame is treated as empty.
            if (rest.position != data.length) {
                throw new RuntimeException();
            }

            frameCount = frameIndex;
            indices = new short[frameCount];
            xValues = new short[frameCount];
            yValues = new short[frameCount];
            zValues = new short[frameCount];
            groups = new short[frameCount];
            flags = new byte[frameCount];

            for (int index = 0; index < frameIndex; ++index) {
                indices[index] = indexBuffer[index];
                xValues[index] = xBuffer[index];
                yValues[index] = yBuffer[index];
                zValues[index] = zBuffer[index];
                groups[index] = groupBuffer[index];
                flags[index] = flagBuffer[index];
            }
        } catch (Exception e) {
            // hasEffect is not reset here, and the result arrays stay null.
            frameCount = 0;
            hasType5 = false;
            hasType7 = false;
        }

    }

    short[] indices;
    int frameCount = 0;
    short[] xValues;
    FrameTypes frameBase;
    short[] zValues;
    short[] groups;
    byte[] flags;
    short[] yValues;
    /**
     * These scratch buffers are shared by every instance, so two constructions running at once
     * would overwrite each other's entries.
     */
    private static byte[] flagBuffer = new byte[500];
    private static short[] groupBuffer = new short[500];
    private static short[] yBuffer;

    private static short[] zBuffer;
    private static short[] xBuffer = new short[500];
    boolean hasEffect;
    boolean hasType7;
    boolean hasType5;

    static {
        zBuffer = new short[500];
        yBuffer = new short[500];
        indexBuffer = new short[500];
    }

    private static short[] indexBuffer;
}
