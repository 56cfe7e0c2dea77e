/**
 * Holds lighting, fog, offset and tone values for a scene and reads them from a stream. The buffer
 * constructor reads a flag byte and then, in bit order, only the fields whose bits are set,
 * falling back to defaults otherwise. The lighting fields are kept only when the preferences allow
 * the current render mode and the toolkit's detail level is positive, but their bytes are consumed
 * either way so the stream stays aligned. decode later overwrites contrast, saturation and light
 * intensity, sameAs compares two settings, and applyUpdate copies a ClickContext's fields into
 * shared selection state.
 */
final class AtmosphereSettings {
    float ambient;
    float shadowStrength;
    static int equalsCount;
    float saturation = 0.25F;
    int offsetY;
    ModelMatrix matrix;
    float lightIntensity;
    float contrast = 1.0F;
    int offsetZ;
    static IncommingOpcode incomingOpcode = new IncommingOpcode(30, 4);
    float sunIntensity;
    static int applyCount;
    int fogColour;
    static int decodeCount;
    static int unusedFlag = 1;
    int offsetX;
    int shadowRadius;
    int colour;
    static int unusedCounter;
    static int errorCount;
    static int unusedCounter2;

    /**
     * A null clickContext does nothing. When script arguments are present the script runs before
     * any shared state is written, and markVisibleRegion runs last, after all selection fields are
     * set.
     */
    final static void applyUpdate(ClickContext clickContext, int id, byte check, int writerIndex) {
        applyCount++;
        if (clickContext != null) {
            if (clickContext.scriptArgs != null) {
                ScriptEvent event = new ScriptEvent();
                event.source = clickContext;
                event.args
                        = clickContext.scriptArgs;
                ScriptRunner.run(event);
            }
            NodeList2.cursorDepth = clickContext.cursorDepth;
            ChatLayout.selectedSlot = clickContext.slot;
            // The upper 16 bits of hash identify the component; e.g. a hash of 0x01400005 gives
            // 320.
            int componentType = clickContext.hash >>> 16;
            int slot = clickContext.slot;
            // Skill tooltips: append the current experience for the hovered skill
            if (componentType == 320 && slot >= 0 && slot < 25) {
                int xpValue = SkillData.experience[slot];
                String tooltip = clickContext.tooltip;
                if (tooltip == null)
                    tooltip = "";
                // Any earlier XP suffix is cut off first so repeated updates replace the value
                // instead of stacking; e.g. "Attack<br>Current XP: 10" with a value of 25 becomes
                // "Attack<br>Current XP: 25".
                int suffixIndex = tooltip.indexOf("<br>Current XP:");
                if (suffixIndex >= 0)
                    tooltip = tooltip.substring(0, suffixIndex);
                clickContext.tooltip = tooltip + "<br>Current XP: " + xpValue;
            }
            SelectionState.selectedIndex = writerIndex;
            TargetMode.active = true;
            SelectionState.selectedId = id;
            DrawState.targetParam = clickContext.targetParam;
            ConfigIds.componentHash = clickContext.hash;
            TargetSettings.mask = clickContext.targetMask;
            // This recursive call passes null, which returns at once, so its only effect is a
            // second bump of applyCount.
            if (check < 86)
                applyUpdate(null, -56, (byte) -16, 76);
            RegionMapping.markVisibleRegion(clickContext, 0);
        }
    }

    /**
     * Prints only when check is 16, after turning each "%0a" into a newline.
     */
    final static void printError(int check, String str) {
        if (check == 16) {
            errorCount++;
            System.out.println
                    ("Error: " + TextUtil.replaceAll("%0a", "\n", str, (byte) -21));
        }
    }

    /**
     * When check is below 49 this is true without comparing. The offsets are not compared, and the
     * matrix is compared by reference.
     */
    final boolean sameAs(AtmosphereSettings other, byte check) {
        equalsCount++;
        if (check < 49)
            return true;
        // Floats are compared with !=, so a NaN field never matches and 0.0 equals -0.0.
        if (other.colour != colour || sunIntensity != other.sunIntensity
                || ambient != other.ambient || other.shadowStrength != shadowStrength
                || saturation != other.saturation
                || contrast != other.contrast
                || other.lightIntensity != lightIntensity
                || other.fogColour != fogColour
                || other.shadowRadius != shadowRadius
                || matrix != other.matrix)
            return false;
        return true;
    }

    /**
     * Uses the same defaults the buffer constructor falls back to, so this object matches one
     * decoded from a zero flag byte, provided the static defaults have not changed in between.
     */
    public AtmosphereSettings() {
        lightIntensity = 1.0F;
        fogColour = SceneDefaults.fogColour;
        offsetY = -50;
        shadowRadius = 0;
        sunIntensity = 1.1523438F;
        matrix = NodeList2.matrix;
        ambient = 0.69921875F;
        shadowStrength = 1.2F;
        offsetZ = -60;
        colour = ObjectDefinition2.defaultColor;
        offsetX = -50;
    }

    final void decode(int check, StreamBuffer targetBuffer) {
        // Each byte b maps to b*8/255, so 0 gives 0.0, 255 gives 8.0 and 32 gives about 1.004.
        contrast = (targetBuffer.readUnsignedByte((byte) -68) * 8) / 255.0F;
        decodeCount++;
        // When check is -88 or above, only the contrast byte is consumed, so the next read starts two
        // bytes earlier.
        if (check < -88) {
            saturation = (targetBuffer.readUnsignedByte((byte) -97) * 8) / 255.0F;
            lightIntensity = (targetBuffer.readUnsignedByte((byte) -112) * 8) / 255.0F;
        }
    }

    /**
     * Stream layout follows the flag bits from 0x1 to 0x80: an int colour, three unsigned shorts
     * for sun, ambient and shadow, three signed shorts for offsets, an int fog colour, an unsigned
     * short radius and six unsigned shorts for the matrix. Contrast and saturation keep their
     * field initialisers here.
     */
    AtmosphereSettings(StreamBuffer buf) {
        lightIntensity = 1.0F;
        int flags = buf.readUnsignedByte((byte) -120);
        // Values are only applied when the current render mode supports them; otherwise they are skipped
        if (PlayerActionSender.preferences.isAllowed(RenderSettings.mode, 97)
                && ToolkitHolder.toolkit.getDetailLevel() > 0) {
            if ((flags & 0x1) == 0)
                colour = ObjectDefinition2.defaultColor;
            else
                colour = buf.readInt(-101);
            if ((flags & 0x2) != 0)
                sunIntensity = buf.readUnsignedShort((byte) -120) / 256.0F;
            else
                sunIntensity = 1.1523438F;
            if ((flags & 0x4) == 0)
                ambient = 0.69921875F;
            else
                ambient = buf.readUnsignedShort((byte) -128) / 256.0F;
            if ((flags & 0x8) == 0)
                shadowStrength = 1.2F;
            else
                shadowStrength = buf.readUnsignedShort((byte) -124) / 256.0F;
        } else {
            // The values are discarded, but the reads advance the buffer by the same amounts as
            // the branch above.
            if ((flags & 0x1) != 0)
                buf.readInt(-94);
            if ((flags & 0x2) != 0)
                buf.readUnsignedShort((byte) -125);
            if ((flags & 0x4) != 0)
                buf.readUnsignedShort((byte) -122);
            if ((flags & 0x8) != 0)
                buf.readUnsignedShort((byte) -128);
            sunIntensity = 1.1523438F;
            ambient = 0.69921875F;
            shadowStrength = 1.2F;
            colour = ObjectDefinition2.defaultColor;
        }
        if ((flags & 0x10) != 0) {
            // Offsets come in the stream as X, then Z, then Y.
            offsetX = buf.readShort(2);
            offsetZ = buf.readShort(2);
            offsetY = buf.readShort(2);
        } else {
            offsetX = -50;
            offsetY = -50;
            offsetZ = -60;
        }
        if ((flags & 0x20) != 0)
            fogColour = buf.readInt(-97);
        else
            fogColour = SceneDefaults.fogColour;
        if ((flags & 0x40) == 0)
            shadowRadius = 0;
        else
            shadowRadius = buf.readUnsignedShort((byte) -117);
        if ((flags & 0x80) == 0)
            matrix = NodeList2.matrix;
        else {
            // The stream order is xa, xb, xc, ya, yb, yc; createMatrix receives them in a
            // different order, with a literal 0 as its second argument.
            int xa = buf.readUnsignedShort((byte) -123);
            int xb = buf.readUnsignedShort((byte) -128);
            int xc = buf.readUnsignedShort((byte) -123);
            int ya = buf.readUnsignedShort((byte) -120);
            int yb = buf.readUnsignedShort((byte) -117);
            int yc = buf.readUnsignedShort((byte) -118);
            matrix = ColorLookup.createMatrix
                    (xa, 0, yc, xc, xb, ya, yb);
        }
    }

    /**
     * incomingOpcode is cleared whatever check is.
     */
    public static void reset(int check) {
        incomingOpcode = null;
        if (check != 32250)
            incomingOpcode = null;
    }
}
