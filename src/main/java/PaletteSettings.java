/**
 * Holds one set of integer appearance parameters, with contrast and density starting at 128, and
 * offers duplicate and copyFrom to carry six of them between instances. Static helpers lazily
 * build the HSL to RGB table in PaletteNode.hslPalette and point a ClickContext at the local
 * player's model and animation.
 */
final class PaletteSettings {
    int saturation;
    int tint;
    static int palettesBuilt;
    int gamma;
    int lightness;
    int contrast = 128;
    int shift;
    int density = 128;
    static int copyCount;
    int hueOffset;
    int radius;
    int phase;
    int depth;
    static int duplicateCount;
    static int syncWithPlayerCount;

    // Fills the HSL to RGB lookup table, indexed by a packed 16-bit HSL value.
    static final void buildPalette(int mode) {
        palettesBuilt++;
        if (PaletteNode.hslPalette == null) {
            PaletteNode.hslPalette = new int[65536];
            // As with the HSV table, the array is set before this check, so a mode of -116 or more
            // leaves it zeroed, and later calls skip it.
            if (mode < -116) {
                double brightness = -0.015 + Math.random() * 0.03 + 0.7;
                for (int index = 0; index < 65536; index++) {
                    // The low 7 bits give lightness in 128 steps, bits 7 to 9 give one of 8
                    // saturations offset by 1/16, and the masked bits from 10 up give the hue.
                    double hue = 0.0078125 + ((index & 0xfee6) >> 10) / 64.0;
                    double sat = 0.0625 + (index >> 7 & 7) / 8.0;
                    double light = (0x7f & index) / 128.0;
                    double red = light;
                    double green = light;
                    double blue = light;
                    if (sat != 0.0) {
                        double q;
                        if (light < 0.5) {
                            // q and p are the upper and lower channel bounds of the usual HSL
                            // conversion; with light 0.25 and saturation 0.5, q is 0.375 and p is
                            // 0.125.
                            q = (1.0 + sat) * light;
                        } else {
                            q = -(light * sat) + (light + sat);
                        }
                        double p = -q + 2.0 * light;
                        // Red, green and blue sample the hue shifted by +1/3, 0 and -1/3, each
                        // wrapped into 0 to 1 before the four-piece ramp picks p, q or a blend.
                        double redHue = hue + 1.0 / 3.0;
                        if (redHue > 1.0)
                            redHue -= 1.0;
                        double greenHue = hue;
                        double blueHue = hue - 1.0 / 3.0;
                        if (greenHue * 6.0 < 1.0) {
                            green = greenHue * (6.0 * (q - p)) + p;
                        } else if (greenHue * 2.0 < 1.0) {
                            green = q;
                        } else if (greenHue * 3.0 < 2.0) {
                            green = (q - p) * (2.0 / 3.0 - greenHue) * 6.0 + p;
                        } else
                            green = p;
                        if (blueHue < 0.0)
                            blueHue += 1.0;
                        if (redHue * 6.0 < 1.0) {
                            red = p + 6.0 * (q - p) * redHue;
                        } else if (redHue * 2.0 < 1.0) {
                            red = q;
                        } else if (redHue * 3.0 < 2.0) {
                            red = (q - p) * (2.0 / 3.0 - redHue) * 6.0 + p;
                        } else
                            red = p;
                        if (blueHue * 6.0 < 1.0) {
                            blue = (q - p) * 6.0 * blueHue + p;
                        } else if (blueHue * 2.0 < 1.0) {
                            blue = q;
                        } else if (blueHue * 3.0 < 2.0) {
                            blue = p + 6.0 * ((q - p) * (2.0 / 3.0 - blueHue));
                        } else
                            blue = p;
                    }
                    // Unlike the HSV table, no alpha byte is added; light 0 makes q and p 0 and
                    // the entry 0.
                    int rgb = ((int) (Math.pow(red, brightness) * 256.0) << 16)
                            + ((int) (256.0 * Math.pow(green, brightness)) << 8)
                            + (int) (256.0 * Math.pow(blue, brightness));
                    PaletteNode.hslPalette[index] = rgb;
                }
            }
        }
    }

    /**
     * Returns null unless check is 65536. Only the six fields that copyFrom also copies are carried
     * over; the rest keep their defaults.
     */
    final PaletteSettings duplicate(int check) {
        duplicateCount++;
        if (check != 65536)
            return null;
        return new PaletteSettings(hueOffset, density, contrast, radius, saturation, depth);
    }

    static final void syncWithPlayer(ClickContext context, byte check) {
        // Throws ArithmeticException for check from -1 to 107, because (check - 53) / 55 is then zero.
        int ignored = -125 % ((check - 53) / 55);
        syncWithPlayerCount++;
        // Other render types leave the context untouched, and a null player name zeroes only
        // modelIndex and matchValue.
        if (context.renderType == ContentTypes.playerModel) {
            if (GameClient.myPlayer.name == null) {
                context.modelIndex = 0;
                context.matchValue = 0;
            } else {
                context.scaleX = 150;
                // The & 2047 keeps the angle in 0 to 2047, so a negative sine wraps round: -256
                // becomes 1792.
                context.rotationAngle = (int) (Math.sin(GameClock.cycle / 40.0) * 256.0) & 2047;
                context.modelType = 5;
                context.modelIndex = ClientState.localPlayerIndex;
                context.matchValue = NameHasher.hashName(GameClient.myPlayer.name, -123);
                context.animationId = GameClient.myPlayer.animationId;
                context.animationCycle = 0;
                context.animationFrame = GameClient.myPlayer.animationFrame;
                context.animationDelay = GameClient.myPlayer.animationDelay;
            }
        }
    }

    final void copyFrom(PaletteSettings paletteSettings, int check) {
        // Checks below 34 copy nothing and leave copyCount unchanged; tint, gamma, lightness,
        // shift and phase are never copied.
        if (check >= 34) {
            saturation = paletteSettings.saturation;
            copyCount++;
            contrast = paletteSettings.contrast;
            depth = paletteSettings.depth;
            radius = paletteSettings.radius;
            hueOffset = paletteSettings.hueOffset;
            density = paletteSettings.density;
        }
    }

    PaletteSettings(int settings) {
        // Only hueOffset is set; contrast and density keep their default of 128, and the rest stay
        // 0.
        hueOffset = settings;
    }

    /**
     * Parameters arrive in the order duplicate passes them, which differs from the field order.
     */
    private PaletteSettings(int hueOffset, int density, int contrast, int radius, int saturation, int depth) {
        this.radius = radius;
        this.depth = depth;

        this.saturation = saturation;
        this.density = density;
        this.hueOffset = hueOffset;
        this.contrast = contrast;
    }
}
