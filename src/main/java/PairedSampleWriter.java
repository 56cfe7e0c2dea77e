/**
 * A SampleWriter that turns each sample into 127 plus half its unsigned value and writes it to two
 * adjacent bytes of a private buffer. It also keeps shared opcode, buffer and archive statics that
 * destroy nulls, and a static helper that builds a ClickZone from a Model's radius and bounds.
 */
final class PairedSampleWriter extends SampleWriter
{

    private byte[] sampleData;
    static int createSampleBufferCalls;
    static int writeCalls;
    static ArchiveIndex archiveIndex;
    static StreamBuffer streamBuffer;
    static IncommingOpcode glyphInfo;
    static OutgoingOpcode outgoingOpcode;
    static float scale;
    static int buildClickZoneCalls;

    static
    {
        outgoingOpcode = new OutgoingOpcode(68, 2);
        glyphInfo = new IncommingOpcode(9, 17);
    }

    public PairedSampleWriter()
    {
        super(12, 5, 16, 2, 2, 0.45F);
    }

    final byte[] createSampleBuffer(int width, int height, int depth, byte check)
    {
        // The buffer is allocated and counted even when check is not 66 and null is returned.
        sampleData = new byte[2 * (width * height * depth)];
        createSampleBufferCalls++;
        if(check != 66)
            return null;
        generate(width, depth, height, -23747);
        return sampleData;
    }

    @Override
    final void writeSample(byte value, int index, int check)
    {
        // With a null renderer this only bumps buildClickZoneCalls and returns null.
        if(check != 768203713)
            buildClickZone(0, null, -82, 40, 86);
        writeCalls++;
        int offset = index * 2;
        // Example: value -128 is 128 unsigned, halved to 64, and stored as 191 at both 2 * index
        // and 2 * index + 1.
        byte pair = (byte)(((value & 0xff) >> 1) + 127);
        sampleData[offset++] = pair;
        sampleData[offset] = pair;
    }

    public static void destroy(byte check)
    {
        // Throws ArithmeticException for check from -45 to 17, where the divisor is 0, before any
        // static is cleared.
        int guard = 108 / ((-14 - check) / 32);
        glyphInfo = null;
        streamBuffer = null;
        outgoingOpcode = null;
        archiveIndex = null;
    }

    static final ClickZone buildClickZone(int check, Model renderer, int x, int y, int h)
    {
        buildClickZoneCalls++;
        if(renderer == null)
            return null;
        // Only check 255 with a renderer yields a ClickZone.
        if(check != 255)
            return null;
        // The zone copies x, y and h as given and takes the radius and the minimum and maximum X,
        // Y and Z from the renderer.
        return new ClickZone(x, y, h, renderer.getRadius(), renderer.getMinX(), renderer.getMaxX(), renderer.getMinY(), renderer.getMaxY(), renderer.getMinZ(), renderer.getMaxZ());
    }
}
