/**
 * Holds a fixed set of shared BitFlag constants, each wrapping one of the values 1, 2 or 4 set
 * once in the static block, plus one shared OutgoingOpcode; destroy nulls them all. Instances can
 * only be made here, through the private constructor.
 */
final class BitFlag
{

    static BitFlag flagH;
    static BitFlag flagG;
    int flagValue;
    static int toStringCalls;
    static BitFlag flagD;
    static BitFlag flagC;
    static int spareCount;
    static BitFlag flagA;
    static BitFlag flagF;
    static BitFlag flagE;
    static BitFlag flagB;
    static float scale;
    static OutgoingOpcode opcode;

    static
    {
        flagD = new BitFlag(1);
        flagC = new BitFlag(4);
        flagB = new BitFlag(2);
        flagA = new BitFlag(1);
        flagF = new BitFlag(4);
        flagE = new BitFlag(2);
        flagH = new BitFlag(4);
        flagG = new BitFlag(2);
        opcode = new OutgoingOpcode(9, 7);
    }

    private BitFlag(int value)
    {
        flagValue = value;
    }

    @Override
	public final String toString()
    {
        toStringCalls++;
        // Every call is counted and then throws, so a BitFlag can never be turned into text,
        // string concatenation included.
        throw new IllegalStateException();
    }

    public static void destroy(int check)
    {
        // Every static is nulled, whatever check is.
        flagB = null;
        flagF = null;
        if(check != 4)
            flagD = null;
        flagC = null;
        flagD = null;
        flagH = null;
        flagG = null;
        opcode = null;
        flagE = null;
        flagA = null;
    }
}
