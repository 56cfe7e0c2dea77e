/**
 * Lazily builds the shared 65536-entry HSV palette in RegionLoader2.hsvPalette, one opaque RGB
 * value per packed hue, saturation and value index, and releases the class's static references on
 * request.
 */
final class PaletteGenerator {
    static int[][][] colourCube;
    static int mapDotsSprite;
    static int buildCount;
    static OutgoingOpcode outgoingOpcode = new OutgoingOpcode(81, -1);
    static CameraOffsets cameraOffsets;
    static ConfigCache configCache;
    static LruCache paletteCache = new LruCache(64);
    static Object lock;

    public static void releaseStatics(int mode) {
        configCache = null;
        colourCube = null;
        lock = null;
        outgoingOpcode = null;
        cameraOffsets = null;
        // (mode + 54) / 59 is zero for mode from -112 to 4, so such calls throw
        // ArithmeticException after the fields are already nulled.
        int ignored = -84 % ((mode - -54) / 59);
    }

    // Fills the HSV to RGB lookup table, 512 hue/saturation pairs of 128 values each.
    static final void buildPalette(int mode) {
        buildCount++;
        if (RegionLoader2.hsvPalette == null) {
            // The table is allocated before the mode check, so a call with mode below 112 leaves
            // it zeroed, and later calls skip it as already built.
            RegionLoader2.hsvPalette = new int[65536];
            // The gamma exponent is picked at random in [0.685, 0.715); because it is below 1, it
            // lifts darker channels.
            double brightness = 0.7 + (-0.015 + 0.03 * Math.random());
            int index = 0;
            if (mode >= 112) {
                for (int hueSat = 0; hueSat < 512; hueSat++) {
                    // The upper six bits of hueSat give one of 64 hues and the lower three give
                    // one of 8 saturations, each offset by half a step. index grows by one per
                    // value step, so it equals hueSat * 128 + step.
                    float hue = 0.0078125F + (hueSat >> 3) / 64.0F;
                    float saturation = 0.0625F + (hueSat & 7) / 8.0F;
                    for (int step = 0; step < 128; step++) {
                        float value = step / 128.0F;
                        float red = 0.0F;
                        float green = 0.0F;
                        float blue = 0.0F;
                        float degrees = hue * 360.0F;
                        // hue stays below 1, so sector stays below 6 and region is 0 to 5; hueSat
                        // 0 gives sector 0.046875 and region 0.
                        float sector = degrees / 60.0F;
                        int sectorIndex = (int) sector;
                        int region = sectorIndex % 6;
                        float fraction = sector - sectorIndex;
                        float low = value * (1.0F - saturation);
                        float falling = value * (1.0F - saturation * fraction);
                        float rising = value * (1.0F - saturation * (1.0F - fraction));
                        if (region == 0) {
                            red = value;
                            green = rising;
                            blue = low;
                        } else if (region == 1) {
                            red = falling;
                            green = value;
                            blue = low;
                        } else if (region == 2) {
                            red = low;
                            green = value;
                            blue = rising;
                        } else if (region == 3) {
                            red = low;
                            green = falling;
                            blue = value;
                        } else if (region == 4) {
                            red = rising;
                            green = low;
                            blue = value;
                        } else if (region == 5) {
                            red = value;
                            green = low;
                            blue = falling;
                        }
                        int redByte = (int) (256.0F * (float) Math.pow(red, brightness));
                        int greenByte = (int) (256.0F * (float) Math.pow(green, brightness));
                        int blueByte = (int) ((float) Math.pow(blue, brightness) * 256.0F);
                        // -16777216 sets the alpha byte to 0xff, so step 0 gives value 0 and an
                        // entry of 0xff000000.
                        int rgb = (redByte << 16) + (-16777216 + (greenByte << 8) - -blueByte);
                        RegionLoader2.hsvPalette[index++] = rgb;
                    }
                }
            }
        }
    }
}
