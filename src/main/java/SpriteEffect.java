/**
 * Concrete animated object whose setters write speed, plane and origin straight into the inherited
 * fields. It also keeps a static node cache of 16 buckets that releaseStatics drops.
 */
final class SpriteEffect extends AnimatedObjectBase {

    static int unusedCount = 0;

    static NodeHashTable cache = new NodeHashTable(16);
    static int setSpeedCalls = 0;
    static int setPositionCalls = 0;

    public static void releaseStatics(byte check) {
        cache = null;
        // cache is cleared first. check must then be below -108 or above 8, or (check + 50) / 59
        // is 0 and the division throws ArithmeticException.
        int unused = -78 % ((check - -50) / 59);
    }

    /**
     * The speed is always stored. The counter only moves when check is -22243.
     */
    @Override
    final void setSpeed(int check, float newSpeed) {
        this.speed = newSpeed;
        if (check == -22243) {
            setSpeedCalls++;
        }
    }

	@Override
    final void setPosition(int originX, int originY, int plane, int check) {
        this.plane = plane;
        // releaseStatics(51) clears the shared cache. It does not throw, since (51 + 50) / 59 is
        // 1.
        if (check != 1) {
            releaseStatics((byte) 51);
        }

        this.originX = originX;
        this.originY = originY;
        setPositionCalls++;
    }

    static int combineFlags(int flags, int mask) {
        return flags | mask;
    }

    SpriteEffect(int originX, int originY, int plane, int duration, int startFrame, float speed) {
        super(originX, originY, plane, duration, startFrame, speed);
    }
}
