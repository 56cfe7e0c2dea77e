/**
 * Effect that draws a quad from eight fixed-point terms, each scaled by the draw width or height
 * and passed with the colour to EffectTransform.fillQuad. drawFill and drawOutline only count
 * calls and, for some check values, overwrite matrixF or matrixA, which later draws then use. A
 * static getChild looks up a ClickContext or one of its children.
 */
final class MatrixEffect extends Effect
{
    static int clearCount;
    static CameraHolder cameraHolder = new CameraHolder();
    static int getChildCount;
    static int drawFillCount;
    static int drawCount;
    static int drawOutlineCount;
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
    final void drawFill(int height, byte check, int width)
    {
        drawFillCount++;
        if (check != -20)
        {
            // This overwrites the stored term, so the new value persists for all later draw calls.
            matrixF = -84;
        }
    }

    @Override
    final void drawOutline(int width, int check, int height)
    {
        drawOutlineCount++;
        if (check >= -112)
        {
            matrixA = -50;
        }
    }

    /**
     * The fill colour is always -1 for this effect.
     */
    MatrixEffect(int matrixG, int matrixC, int matrixF, int matrixH, int matrixA, int matrixB, int matrixD, int matrixE, int colour, int thickness)
    {
        super(-1, colour, thickness);
        // Parameters come in the order draw consumes them as m1 to m8 (G, C, F, H, A, B, D, E).
        this.matrixD = matrixD;
        this.matrixF = matrixF;
        this.matrixG = matrixG;
        this.matrixA = matrixA;
        this.matrixC = matrixC;
        this.matrixE = matrixE;
        this.matrixB = matrixB;
        this.matrixH = matrixH;
    }

    static final ClickContext getChild(int id, int sentinel, int childIndex)
    {
        getChildCount++;
        ClickContext child = CacheIndex.getCacheEntry(id, (byte)71);
        // A childIndex equal to sentinel returns the entry itself. Otherwise a child is returned
        // only when the entry and its children exist and childIndex is in range, else null; for
        // example, index 3 with two children gives null.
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
    final void draw(int check, int height, int width)
    {
        drawCount++;
        // The matrix terms are fixed point with 12 fractional bits, so width = 100 with 2048 gives 50.
        // The check input only feeds the check < 16 test.
        int m1 = width * matrixG >> 12;
        if (check < 16)
        {
            // This runs before m3 is computed, so when check < 16 the value m3 uses is the one drawFill
            // leaves in matrixF.
            drawFill(-63, (byte) - 70, 65);
        }
        // Odd-numbered terms scale width and even-numbered ones scale height.
        int m2 = height * matrixC >> 12;
        int m3 = width * matrixF >> 12;
        int m4 = height * matrixH >> 12;
        int m5 = width * matrixA >> 12;
        int m6 = height * matrixB >> 12;
        int m7 = width * matrixD >> 12;
        int m8 = height * matrixE >> 12;
        EffectTransform.fillQuad((byte) - 37, m1, m2, m6, colour, m3, m5, m7, m4, m8);
    }
}
