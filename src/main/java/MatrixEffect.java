final class MatrixEffect extends Effect
{
    static int clearCount;
    static CameraHolder cameraHolder = new CameraHolder();
    static int getChildCount;
    static int setLeftCount;
    static int projectCount;
    static int setTopCount;
    private int matrixA;
    private int matrixB;
    private int matrixC;
    private int matrixD;
    private int matrixE;
    private int matrixF;
    private int matrixG;
    private int matrixH;

    public static void clearCache(int check)
    {
        if (check != -8917)
        {
            getChild(-37, 61, 92);
        }
        cameraHolder = null;
    }

    @Override
    final void setLeft(int x, byte check, int y)
    {
        setLeftCount++;
        if (check != -20)
        {
            matrixF = -84;
        }
    }

    @Override
    final void setTop(int x, int check, int y)
    {
        setTopCount++;
        if (check >= -112)
        {
            matrixA = -50;
        }
    }

    /**
     * The start x is always -1 for this effect.
     */
    MatrixEffect(int matrixG, int matrixC, int matrixF, int matrixH, int matrixA, int matrixB, int matrixD, int matrixE, int startY, int depth)
    {
        super(-1, startY, depth);
        this.matrixD = matrixD;
        this.matrixF = matrixF;
        this.matrixG = matrixG;
        this.matrixA = matrixA;
        this.matrixC = matrixC;
        this.matrixE = matrixE;
        this.matrixB = matrixB;
        this.matrixH = matrixH;
    }

    /**
     * Returns the entry itself when the child index equals the sentinel. Otherwise returns the
     * child at that index, or null when the entry, its children or that index is missing.
     */
    static final ClickContext getChild(int id, int sentinel, int childIndex)
    {
        getChildCount++;
        ClickContext child = CacheIndex.getCacheEntry(id, (byte)71);
        if (childIndex == sentinel)
        {
            return child;
        }
        if (child == null)
        {
        }
        else if (child.children == null)
        {
        }
        else if (childIndex >= child.children.length)
        {
        }
        else
        {
            return child.children[childIndex];
        }
        return null;
    }

    @Override
    final void project(int x, int y, int z)
    {
        projectCount++;
        // The matrix terms are fixed point with 12 fractional bits, so z = 100 with 2048 gives 50.
        // The x input only feeds the x < 16 test.
        int m1 = z * matrixG >> 12;
        if (x < 16)
        {
            // This runs before m3 is computed, so when x < 16 the value m3 uses is the one setLeft
            // leaves in matrixF.
            setLeft(-63, (byte) - 70, 65);
        }
        int m2 = y * matrixC >> 12;
        int m3 = z * matrixF >> 12;
        int m4 = y * matrixH >> 12;
        int m5 = z * matrixA >> 12;
        int m6 = y * matrixB >> 12;
        int m7 = z * matrixD >> 12;
        int m8 = y * matrixE >> 12;
        // The arguments are passed in a different order from how the terms are computed.
        EffectTransform.applyMatrix((byte) - 37, m1, m2, m6, startY, m3, m5, m7, m4, m8);
    }
}
