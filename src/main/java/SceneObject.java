/*
 * Holds tile coordinates, a level and a type index for a scene object. buildFrame maps the type
 * index to a category, looks up the entity at that tile in the matching store, and asks the
 * wrapped Interface6 for a renderer and then a model for the requested style. Static helpers draw
 * a uniform bounded random int, load a class by name, and ask the page through a JavaScript bridge
 * to show a video ad.
 */
import java.util.Random;

final class SceneObject extends GameObjectBase {

    static int videoAdCalls = 0;
    static int renderCalls = 0;
    int unusedInt2;
    int unusedValueA;
    int unusedInt5;
    int unusedInt6;
    int tileY;
    int unusedInt3;
    int typeIndex;
    int tileX;
    int unusedInt7;
    int unusedInt8;
    static int randomCalls = 0;
    /**
     * Cached after its first load in buildFrame so Class.forName runs only once.
     */
    static Class interface6Class;
    int unusedInt4;
    static ResourceHolder resourceHolder;
    int unusedValueB;
    int unusedInt1;
    int level;
    int unusedInt9;
    static int unusedCounter = 0;

    public SceneObject() {}

    /**
     * Any dummy other than Integer.MIN_VALUE calls checkVideoAd(33), which returns false at once
     * because 33 is not 41.
     */
    public static void releaseStatics(int dummy) {
        resourceHolder = null;
        if (dummy != Integer.MIN_VALUE) {
            checkVideoAd((byte) 33);
        }
    }

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError that carries the same
     * message.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * Category 0 reads the boundary store, 1 decor, 2 interactive entities and 3 ground entities;
     * any other category yields null. The result is also null when the entity is not the wrapped
     * subtype or its inner object is null.
     */
    final Model buildFrame(int styleIndex, Canvas2 canvas, int check) {
        renderCalls++;
        int type = ObjectCategories.categoryByType[typeIndex];
        // A check below 11 calls nextBoundedInt with bound -41, which throws
        // IllegalArgumentException, so check must be 11 or more.
        if (check < 11) {
            nextBoundedInt((byte) -111, -41, null);
        }
        Model renderer = null;

        if (type != 0) {
            if (type != 1) {
                if (type == 2) {
                    InteractiveEntity entity
                            = ReachCheck.getInteractiveAt(tileX, tileY, level,
                                    interface6Class != null
                                            ? interface6Class
                                            : (interface6Class = loadClass("Interface6")));

                    if (entity instanceof WrappedInteractiveEntity) {
                        WrappedInteractiveEntity wrapped = (WrappedInteractiveEntity) entity;
                        if (wrapped.inner != null) {
                            renderer = ((Interface6) wrapped.inner).createRenderer(styleIndex, 17925, canvas);
                        }
                    }
                } else if (type == 3) {
                    GroundEntity entity
                            = DefinitionLoader.getLocationAt(tileX, tileY, level);

                    if (entity instanceof WrappedGroundEntity) {
                        WrappedGroundEntity wrapped = (WrappedGroundEntity) entity;
                        if (wrapped.inner != null) {
                            renderer = ((Interface6) wrapped.inner).createRenderer(styleIndex, 17925, canvas);
                        }
                    }
                }
            } else {
                DecorEntity entity
                        = DecorIndex.getDecorAt(tileX, tileY, level);

                if (entity instanceof WrappedDecorEntity) {
                    WrappedDecorEntity wrapped = (WrappedDecorEntity) entity;
                    if (wrapped.inner != null) {
                        renderer = ((Interface6) wrapped.inner).createRenderer(styleIndex, 17925, canvas);
                    }
                }
            }
        } else {
            BoundaryEntity entity
                    = BoundaryStore.getBoundaryAt(tileX, tileY, level);

            if (entity instanceof WrappedBoundaryEntity) {
                WrappedBoundaryEntity wrapped = (WrappedBoundaryEntity) entity;
                if (wrapped.inner != null) {
                    renderer = ((Interface6) wrapped.inner).createRenderer(styleIndex, 17925, canvas);
                }
            }
        }

        if (renderer != null) {
            return renderer.forStyle((byte) 0, styleIndex, true);
        } else {
            return null;
        }
    }

    static final int nextBoundedInt(byte check, int bound, Random rng) {
        randomCalls++;
        if (bound <= 0) {
            throw new IllegalArgumentException();
        }

        if (MathUtils.isPowerOfTwo(bound, (byte) -109)) {
            // Multiplies the bound by the random value read as unsigned 32-bit and keeps the top
            // 32 bits. With bound 8 and random value 0x80000000 (2147483648) this gives 8 * 2^31
            // >> 32 = 4.
            return (int) ((bound * (0xFFFFFFFFL & rng.nextInt())) >> 32);
        } else {
            // Rejection sampling keeps the result uniform.
            int limit = Integer.MIN_VALUE - (int) (4294967296L % bound);

            int randomValue;
            // For bound 3, 2^32 mod 3 is 1, so limit becomes Integer.MIN_VALUE - 1, which wraps to
            // Integer.MAX_VALUE. Only that single value is redrawn, leaving 2^32 - 1 accepted
            // values, a multiple of 3.
            do {
                randomValue = rng.nextInt();
            } while (limit <= randomValue);

            // check must be below -6 or above 94. Otherwise the divisor is 0 and
            // ArithmeticException is thrown after sampling.
            int unused = 98 % ((44 - check) / 51);
            return DrawUtils.wrapModulo(bound, 100, randomValue);
        }
    }

    /**
     * Returns true only for code 41 with JavaScript enabled and a bridge call to showVideoAd that
     * throws nothing. Any Throwable from the call gives false.
     */
    static final boolean checkVideoAd(byte code) {
        if (code != 41) {
            return false;
        }
        videoAdCalls++;

        if (ClientFlags.jsEnabled) {
            try {
                BrowserBridge.call(AppletHolder.applet, 10049, "showVideoAd");
                return true;
            } catch (Throwable ex) {
                return false;
            }
        }

        return false;
    }
}
