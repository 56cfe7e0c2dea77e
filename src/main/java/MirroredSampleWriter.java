/**
 * A SampleWriter that stores each sample twice in a row in a private byte buffer, so every index
 * fills two adjacent bytes; createSampleBuffer sizes that buffer, runs generate over it and
 * returns it.
 */
final class MirroredSampleWriter extends SampleWriter
{

    private byte[] sampleData;
    static int writeCalls;
    static int parseCalls;
    static int getCalls;
    static int spareCount = 0;
    static IncommingOpcode incomingOpcode;

    static
    {
        incomingOpcode = new IncommingOpcode(58, 7);
    }

    public MirroredSampleWriter()
    {
        super(12, 5, 16, 2, 2, 0.45F);
    }

    final byte[] createSampleBuffer(int width, int height, int depth, byte check)
    {
        if(check != 66)
            sampleData = null;
        parseCalls++;
        // Two bytes per sample, so width 4, height 4 and depth 1 give 32 bytes; it must exist
        // before generate runs, since writeSample stores into it.
        sampleData = new byte[2 * (width * height) * depth];
        generate(width, depth, height, -23747);
        return sampleData;
    }

    @Override
    final void writeSample(byte value, int index, int check)
    {
        if(check != 768203713)
            incomingOpcode = null;
        writeCalls++;
        // Masking after the shift maps the signed byte to 0..127, so -1 gives 127 + 127 = 254 and
        // 0 gives 127.
        byte pair = (byte)((0x7f & value >> 1) + 127);
        int offset = 2 * index;
        sampleData[offset++] = pair;
        sampleData[offset] = pair;
    }

    public static void destroy(int check)
    {
        if(check == -9027)
            incomingOpcode = null;
    }
}
