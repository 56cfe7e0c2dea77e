/**
 * Base for renderable models: subclasses supply the geometry operations (rotation, scaling,
 * translation and the per-slot transform calls), while the shared code here turns animation frame
 * sets into those calls and tilts a model to the ground. The applyFrame, applyFrameSimple and
 * applyFrameWithOverlay entry points look up a FrameSetParser by index and keep the following
 * frame only when it shares the same FrameTypes base. They then call blendFrameFaces, which works
 * out angles for each transform slot and passes them through transformFace. transformFace remaps
 * the angles for the mode and dispatches to transform or transformMasked. Every animating path
 * runs only when isAnimatable is true and ends with endTransforms after all slots are sent. Static
 * counters record how often each path runs, and static caches are nulled by clearStatics and by
 * some of the frame paths.
 */
abstract class Model {

    public Model() {
    }

    abstract Model forStyle(byte flag, int depth, boolean allowInstance);

    /**
     * Nulls cachedOpcode, cachedFlags and cachedShorts; by the end all three are null whatever
     * bool is.
     */
    public static void clearStatics(boolean bool) {
        cachedOpcode = null;
        if (!bool)
            cachedShorts = null;
        cachedFlags = null;
        cachedShorts = null;
    }

    abstract void rotateZ(int angle);

    abstract void scale(int x, int y, int z);

    abstract void liftToGround(int x, int tlY, Ground ground, Ground primary, int trX, int z, int mode);

    abstract void rotateY(int value);

    // Applies a frame's transforms, interpolated toward the next frame when one is given.
    private final void blendFrameFaces(boolean flag, int divisor, int step, boolean dontClear,
                                       FrameSetParser frame, int colorMask, int[] colorOverride,
                                       int mode, boolean[] faceFlags, FrameTypes skin, boolean matchFlag,
                                       FrameSetParser next) {
        blendCalls++;
        // With no following frame, or a step of 0, no interpolation is needed: each entry of
        // frame.indices is applied directly with its stored values.
        if (next == null || step == 0) {
            for (int index = 0; index < frame.frameCount; index++) {
                short face = frame.indices[index];
                // A slot is skipped only when faceFlags is given, its flag differs from matchFlag
                // and its type is nonzero; type-0 slots are never skipped. With matchFlag false,
                // slots flagged true are skipped, and with matchFlag true, slots flagged false are
                // skipped.
                if (faceFlags == null || (faceFlags[face] != !matchFlag) || (skin.typeTable[face] == 0)) {
                    short group = frame.groups[index];
                    // A group entry first sends a zero-angle, type-0 transform for the group's
                    // slot list, ahead of the slot's own transform on the next line.
                    if (group != -1)
                        transformFace(skin.groupLists[group], colorMask & skin.partMasks[group], (byte) -45, 0, 0, 0, colorOverride, 0, mode, flag);
                    transformFace(skin.groupLists[face], colorMask & skin.partMasks[face], (byte) -24, frame.xValues[index], skin.typeTable[face], frame.yValues[index], colorOverride, frame.zValues[index], mode, flag);
                }
            }
        } else {
            int frameIndex = 0;
            int nextIndex = 0;
            if (!dontClear)
                cachedShorts = null;
            // Merge walk over every skeleton slot: frameIndex and nextIndex move through each
            // frame's index list in step. An entry is only matched when the lists are in ascending
            // slot order, and the bounds test is placed first so an exhausted list is never read
            // past its end.
            for (int face = 0; face < skin.transformCount; face++) {
                boolean inFrame = frame.frameCount > frameIndex && face == frame.indices[frameIndex];
                boolean inNext = nextIndex < next.frameCount && face == next.indices[nextIndex];
                if (inFrame || inNext) {
                    // The same skip rule as the direct path, but a skipped slot still advances
                    // whichever cursors matched it so both walks stay aligned.
                    if (faceFlags != null && (matchFlag == !faceFlags[face]) && skin.typeTable[face] != 0) {
                        if (inNext)
                            nextIndex++;
                        if (inFrame)
                            frameIndex++;
                    } else {
                        short fromGroup;
                        short fromX;
                        short fromZ;
                        short fromY;
                        byte fromFlags;
                        int type = skin.typeTable[face];
                        int neutral = 0;
                        // Types 3 and 10 use 128 as the rest value for a side that has no entry in
                        // one of the frames, and other types use 0, so interpolation starts or
                        // ends at that value.
                        if (type == 3 || type == 10)
                            neutral = 128;
                        if (inFrame) {
                            fromX = frame.xValues[frameIndex];
                            fromFlags = frame.flags[frameIndex];
                            fromY = frame.yValues[frameIndex];
                            fromGroup = frame.groups[frameIndex];
                            fromZ = frame.zValues[frameIndex];
                            frameIndex++;
                        } else {
                            fromGroup = -1;
                            fromX = (short) neutral;
                            fromZ = (short) neutral;
                            fromFlags = 0;
                            fromY = (short) neutral;
                        }
                        short toGroup;
                        short toZ;
                        short toY;
                        short toX;
                        byte toFlags;
                        if (inNext) {
                            toX = next.xValues[nextIndex];
                            toFlags = next.flags[nextIndex];
                            toY = next.yValues[nextIndex];
                            toGroup = next.groups[nextIndex];
                            toZ = next.zValues[nextIndex];
                            nextIndex++;
                        } else {
                            toGroup = -1;
                            toX = (short) neutral;
                            toFlags = 0;
                            toZ = (short) neutral;
                            toY = (short) neutral;
                        }
                        int angleX;
                        int angleZ;
                        int angleY;
                        // Bit 0x2 on the source entry or bit 0x1 on the target entry turns
                        // interpolation off, and the source values are used unchanged.
                        if ((fromFlags & 0x2) != 0 || (toFlags & 0x1) != 0) {
                            angleX = fromX;
                            angleY = fromY;
                            angleZ = fromZ;
                        } else if (type == 2) {
                            // Type 2 angles are 14-bit, 0 to 16383. The difference is wrapped into
                            // -8192..8191 so the blend takes the shorter way round. From 16000 to
                            // 200 gives (200 - 16000) & 0x3fff = 584, so at step 1 of divisor 2
                            // the angle becomes (292 + 16000) & 0x3fff = 16292.
                            int deltaZ = 0x3fff & -fromZ + toZ;
                            int deltaY = 0x3fff & -fromY + toY;
                            int deltaX = 0x3fff & -fromX + toX;
                            if (deltaZ >= 8192)
                                deltaZ -= 16384;
                            if (deltaY >= 8192)
                                deltaY -= 16384;
                            if (deltaX >= 8192)
                                deltaX -= 16384;
                            angleZ = (step * deltaZ) / divisor + fromZ & 0x3fff;
                            angleY = 0x3fff & (step * deltaY) / divisor + fromY;
                            angleX = 0x3fff & (step * deltaX) / divisor + fromX;
                        } else if (type == 9) {
                            // Type 9 blends only the Z angle, with the same 14-bit wrap, and
                            // forces X and Y to 0.
                            int deltaZ = 0x3fff & toZ + -fromZ;
                            if (deltaZ >= 8192)
                                deltaZ -= 16384;
                            angleX = 0;
                            angleY = 0;
                            angleZ = 0x3fff & fromZ + (step * deltaZ) / divisor;
                        } else if (type == 7) {
                            // For type 7, Z wraps in 6 bits (delta in -32..31) while X and Y blend
                            // linearly. From 60 to 2 gives (2 - 60) & 63 = 6, so at step 1 of
                            // divisor 2 the result is (3 + 60) & 63 = 63.
                            int deltaZ = 0x3f & toZ + -fromZ;
                            if (deltaZ >= 32)
                                deltaZ -= 64;
                            angleX = fromX + ((toX - fromX) * step) / divisor;
                            angleZ = (step * deltaZ) / divisor + fromZ & 0x3f;
                            angleY = fromY + (step * (-fromY + toY)) / divisor;
                        } else {
                            // All other types blend linearly, with integer division truncating
                            // toward zero: from 0 to 100 at step 1 of divisor 3 gives 33.
                            angleY = fromY + ((toY + -fromY) * step) / divisor;
                            angleX = fromX + ((-fromX + toX) * step) / divisor;
                            angleZ = fromZ + ((toZ - fromZ) * step) / divisor;
                        }
                        // At most one group transform is sent, and the source frame's group takes
                        // precedence over the target frame's.
                        if (fromGroup != -1)
                            transformFace(skin.groupLists[fromGroup], skin.partMasks[fromGroup] & colorMask, (byte) -102, 0, 0, 0, colorOverride, 0, mode, flag);
                        else if (toGroup != -1)
                            transformFace(skin.groupLists[toGroup], colorMask & skin.partMasks[toGroup], (byte) -44, 0, 0, 0, colorOverride, 0, mode, flag);
                        transformFace(skin.groupLists[face], colorMask & skin.partMasks[face], (byte) -80, angleX, type, angleY, colorOverride, angleZ, mode, flag);
                    }
                }
            }
        }
    }

    /**
     * Applies one frame with no blending and no mode remap, sending only slots whose
     * affectsEffects flag is set straight to transformAll.
     */
    final void applyFrameTransforms(AnimationFrames frames, boolean nullifyFrames, int frameIndex) {
        transformCalls++;
        // ~frameIndex is 0 only for -1, so -1 means no frame, and nothing runs, not even the cache
        // clear.
        if (~frameIndex != 0) {
            if (nullifyFrames) {
                cachedOpcode = null;
            }
            if (isAnimatable()) {
                FrameSetParser frameSet = frames.frameSets[frameIndex];
                FrameTypes skin = frameSet.frameBase;
                for (int index = 0; frameSet.frameCount > index; index++) {
                    short face = frameSet.indices[index];
                    // Only faces whose affectsEffects flag is set are passed to transformAll. A group entry
                    // first sends an all-zero transformAll call.
                    if (skin.affectsEffects[face]) {
                        if (frameSet.groups[index] != -1) {
                            transformAll(0, 0, 0, 0);
                        }
                        // The stored Z, Y and X values go to transformAll's angleZ, angleY and
                        // angleX parameters, after the slot type.
                        transformAll(skin.typeTable[face], frameSet.zValues[index], frameSet.yValues[index], frameSet.xValues[index]);
                    }
                }
                endTransforms();
            }
        }
    }

    static int modeValue;

    // Tilts and lifts the model to follow the ground heights under its footprint.
    final void tiltToGround(int width, int maxRoll, int width2,
                            byte guard, int x, int maxPitch, int offset,
                            int z, Ground ground) {
        tiltCalls++;
        // Heights at the four corners of a width by width2 footprint centred on (x, z).
        // h00 and h10 lie on the low side of the second coordinate, h01 and h11 on the high side.
        int h00 = ground.getHeight(-width / 2 + x, z - -(-width2 / 2));
        int h10 = ground.getHeight(width / 2 + x, z - -(-width2 / 2));
        int h01 = ground.getHeight(x + -width / 2, width2 / 2 + z);
        int h11 = ground.getHeight(x - -(width / 2), z - -(width2 / 2));

        // minNear and minFar are the lower corners on each side of the second coordinate and drive
        // the pitch; minLeft and minRight do the same along the first coordinate for the roll.
        int minNear = h10 <= h00 ? h10 : h00;
        if (guard >= -24) {
            getFaces();
        }
        int minFar = h01 >= h11 ? h11 : h01;
        int minRight = h10 >= h11 ? h11 : h10;
        int minLeft = h01 <= h00 ? h01 : h00;
        if (width2 != 0) {
            // 2607.59... = 16384 / (2 * PI): radians to the 14-bit angle unit
            int angle = ((int) (2607.5945876176133 * Math.atan2(-minFar + minNear, width2))) & 0x3fff;
            // A maxPitch of 0 leaves the tilt unclamped. Otherwise, angles up to 8192 are capped
            // at maxPitch, and larger ones, which are negative tilts, at no less than 16384 -
            // maxPitch. A 100-unit drop over width2 512 gives about 503.
            if (angle != 0) {
                if (maxPitch != 0) {
                    if (angle <= 8192) {
                        if (angle > maxPitch) {
                            angle = maxPitch;
                        }
                    } else {
                        int limit = -maxPitch + 16384;
                        if (angle < limit) {
                            angle = limit;
                        }
                    }
                }
                rotateX(angle);
            }
        }
        if (width != 0) {
            // The roll is found the same way from minLeft - minRight over width and clamped by
            // maxRoll. A 50-unit rise from left to right over width 512 gives about -253, masked
            // to 16131; with maxRoll 200 the limit is 16184, so the angle becomes 16184.
            int angle = ((int) (2607.5945876176133 * Math.atan2(-minRight + minLeft, width)))
                & 0x3fff;
            if (angle != 0) {
                if (maxRoll != 0) {
                    if (angle > 8192) {
                        int limit = -maxRoll + 16384;
                        if (angle < limit) {
                            angle = limit;
                        }
                    } else if (maxRoll < angle) {
                        angle = maxRoll;
                    }
                }
                rotateZ(angle);
            }
        }
        // heightSum is the smaller of the two diagonal corner sums, and half of it, less offset,
        // is the lift. Corners h00 10, h11 40, h10 20 and h01 20 give sums 50 and 40, so the lift
        // is 20 - offset.
        int heightSum = h00 - -h11;
        if (heightSum > h10 - -h01) {
            heightSum = h10 - -h01;
        }
        int lift = -offset + (heightSum >> 1);
        if (lift != 0) {
            translate(0, lift, 0);
        }
    }

    abstract int u();

    abstract boolean hitTest(int x, int y, Camera2 camera2, boolean bool);

    abstract void render(Camera2 camera2, RenderParams params, int mode);

    abstract void I(int value);

    abstract GroundTexture setGroundTexture(GroundTexture texture);

    abstract void prepare(Camera2 camera2);

    abstract void render(Camera2 camera2, RenderParams params, int mode, int x);

    /**
     * Only renderType 9 does anything, and any other value skips even the counter. faceColor
     * becomes the colour mask, so a value other than 65535 sends slots through transformMasked
     * with faceColorOverride.
     */
    final void applyFrame(int mode, int nextFrame, int frame, int[] faceColorOverride,
                           AnimationFrames newSkeletons, boolean nullifyFrames,
                           int stepsPerFrame, int stepFraction, int faceColor,
                           AnimationFrames baseSkeletons, byte renderType) {
        if (renderType == 9) {
            frameCalls++;
            if (frame != -1 && isAnimatable()) {
                FrameSetParser base = baseSkeletons.frameSets[frame];
                FrameTypes skeleton = base.frameBase;
                FrameSetParser newFrame = null;
                // The following frame is only used when it shares the base frame's FrameTypes;
                // otherwise the base frame is applied without blending.
                if (newSkeletons != null) {
                    newFrame = newSkeletons.frameSets[nextFrame];
                    if (newFrame.frameBase != skeleton) {
                        newFrame = null;
                    }
                }
                // stepFraction is passed as the divisor and stepsPerFrame as the step. mode
                // becomes the transformFace mode.
                blendFrameFaces(nullifyFrames, stepFraction, stepsPerFrame, true, base, faceColor, faceColorOverride, mode, null, skeleton, false, newFrame);
                endTransforms();
            }
        }
    }

    /**
     * Blends two frames for every slot, since faceFlags is null and nothing is skipped, passing
     * mode through to the transform path.
     */
    final void applyFrameSimple(int mode, int nextFrame, boolean matchFlag,
                                 int divisor, int step,
                                 AnimationFrames frames,
                                 AnimationFrames nextFrames,
                                 boolean flag, int frame) {
        simpleFrameCalls++;
        if (frame != -1 && isAnimatable()) {
            FrameSetParser frameSet = frames.frameSets[frame];
            FrameTypes skin = frameSet.frameBase;
            FrameSetParser nextSet = null;
            if (nextFrames != null) {
                nextSet = nextFrames.frameSets[nextFrame];
                if (skin != nextSet.frameBase)
                    nextSet = null;
            }
            // A colour mask of 65535 routes every face through transform rather than transformMasked.
            blendFrameFaces(flag, divisor, step, true, frameSet, 65535, null, mode, null, skin, matchFlag, nextSet);
            endTransforms();
        }
    }

    /**
     * Layers two animations over one skeleton. The first pass, with matchFlag false, applies
     * frames to slots not flagged in faceFlags. The second, with matchFlag true, applies
     * secondFrames to flagged slots. Type-0 slots are sent in both passes, and both passes use
     * mode 0 and mask 65535.
     */
    final void applyFrameWithOverlay(AnimationFrames secondFrames, int secondStep, boolean[] faceFlags, int guard,
                                 int frame, AnimationFrames secondNextFrames, int secondNextFrame,
                                 AnimationFrames frames, int secondFrame, int nextFrame, int divisor,
                                 int secondDivisor, int step, AnimationFrames nextFrames, boolean flag) {
        overlayCalls++;
        if (frame != -1) {
            if (faceFlags != null && secondFrame != -1) {
                if (isAnimatable()) {
                    FrameSetParser frameSet = frames.frameSets[frame];
                    FrameTypes skin = frameSet.frameBase;
                    FrameSetParser nextSet = null;
                    // A guard above -35 returns before any transform is sent, so endTransforms is
                    // not called either.
                    if (guard > -35) {
                        return;
                    }
                    if (nextFrames != null) {
                        nextSet = nextFrames.frameSets[nextFrame];
                        if (nextSet.frameBase != skin) {
                            nextSet = null;
                        }
                    }
                    blendFrameFaces(flag, divisor, step, true, frameSet, 65535, null, 0, faceFlags, skin, false, nextSet);
                    FrameSetParser secondSet = secondFrames.frameSets[secondFrame];
                    FrameSetParser secondNextSet = null;
                    if (secondNextFrames != null) {
                        secondNextSet = secondNextFrames.frameSets[secondNextFrame];
                        // The second following frame is checked against the first frame's skin,
                        // while the second pass itself uses secondSet.frameBase.
                        if (secondNextSet.frameBase != skin) {
                            secondNextSet = null;
                        }
                    }
                    // An empty, type-0, zero-angle transform is sent between the two passes.
                    transform(0, new int[0], 0, 0, 0, 0, flag);
                    blendFrameFaces(flag, secondDivisor, secondStep, true, secondSet, 65535, null, 0, faceFlags, secondSet.frameBase, true, secondNextSet);
                    endTransforms();
                }
            } else {
                // Without faceFlags or a second frame, only the first animation is applied,
                // through applyFrameSimple with mode 0 and matchFlag false.
                applyFrameSimple(0, nextFrame, false, divisor, step, frames, nextFrames, flag, frame);
            }
        }
    }

    abstract int getRadius();

    abstract int getFlags();

    // Mirrors the angles for the given mode before handing the transform on.
    private final void transformFace(int[] faceData, int colorMask, byte guard,
                                     int angleX, int type, int angleY,
                                     int[] colorOverride, int angleZ, int mode,
                                     boolean flag) {
        // The Y angle is never changed. For types 0 and 1, mode 1 maps (X, Z) to (-Z, X), a
        // quarter turn, so X 10 and Z 20 become X -20 and Z 10. Mode 3 turns the other way to (Z,
        // -X), and mode 2 negates both. Type 2 does the same with 14-bit wrapping, type 3 only
        // swaps X and Z in modes 1 and 3, and other modes and types pass unchanged.
        if (mode == 1) {
            if (type == 0 || type == 1) {
                int temp = -angleZ;
                angleZ = angleX;
                angleX = temp;
            } else if (type == 3) {
                int temp = angleZ;
                angleZ = angleX;
                angleX = temp;
            } else if (type == 2) {
                int temp = angleZ;
                angleZ = -angleX & 0x3fff;
                angleX = temp & 0x3fff;
            }
        } else if (mode == 2) {
            if (type == 0 || type == 1) {
                angleZ = -angleZ;
                angleX = -angleX;
            } else if (type == 2) {
                angleX = -angleX & 0x3fff;
                angleZ = -angleZ & 0x3fff;
            }
        } else if (mode == 3) {
            if (type == 0 || type == 1) {
                int temp = angleZ;
                angleZ = -angleX;
                angleX = temp;
            } else if (type == 3) {
                int temp = angleZ;
                angleZ = angleX;
                angleX = temp;
            } else if (type == 2) {
                int temp = angleZ;
                angleZ = angleX & 0x3fff;
                angleX = -temp & 0x3fff;
            }
        }
        if (guard > -7)
            cachedFlags = null;
        faceTransforms++;
        // A mask of 65535 means no recolouring, and only the transform path receives the mode.
        if (colorMask != 65535)
            transformMasked(type, faceData, angleZ, angleY, angleX, flag, colorMask, colorOverride);
        else
            transform(type, faceData, angleZ, angleY, angleX, mode, flag);
    }

    abstract int getMinZ();

    abstract int getMinY();

    abstract void addFlags(int value);

    abstract int getMaxY();

    abstract int getMinX();

    abstract Face[] getFaces();

    abstract int getMaxX();

    abstract FaceGroup[] getFaceGroups();

    abstract void setFlags(int value);

    abstract void scale(int value);

    abstract void translate(int x, int y, int z);

    abstract void copyFrom(Model renderer, int x, int y, int z, boolean flag);

    abstract void resetVertices();

    abstract void rotateX(int angle);

    abstract void setOffset(int i, int offsetX, int offsetY, int offsetZ);

    abstract void transformAll(int type, int angleZ, int angleY, int angleX);

    static final boolean checkFlags(int first, int second,
                                    byte guard) {
        if (guard != -98)
            checkFlags(-51, -45, (byte) 61);
        flagChecks++;
        // The three flag tests are joined with non-short-circuit | and the result with &, so all
        // four helpers always run. The result is true only when checkHigh is true and at least one
        // of the other three is.
        return (FlagTable.hasFlag(first, (byte) 109, second)
            | FlagTable.isFlagged(0, second, first)
            | NpcDefinition.hasFlagMask(first, second, 52))
            & HighFlagCheck.checkHigh(second, first, (byte) 116);
    }

    abstract void recolor(short first, short second);

    abstract void transformMasked(int type, int[] faceData, int angleZ, int angleY, int angleX,
                     boolean flag, int colorMask, int[] colorOverride);

    abstract void retexture(short first, short second);

    abstract boolean isAnimatable();

    /**
     * Returns true for modes 3 and 4 whatever guard is; a guard of 59 or less also sets modeValue
     * to 116.
     */
    static final boolean isRenderMode(int mode, int guard) {
        modeChecks++;
        if (guard <= 59)
            modeValue = 116;
        return mode == 3 || mode == 4;
    }

    abstract void endTransforms();

    abstract void transform(int type, int[] faceData, int angleZ, int angleY, int angleX, int mode, boolean flag);

    abstract int getMaxZ();

    abstract int F();

    abstract boolean isReady();

    abstract void clearBuffers();

    /**
     * Nulled by clearStatics and by blendFrameFaces when dontClear is false.
     */
    static short[][] cachedShorts;
    static int simpleFrameCalls;
    static int blendCalls;
    /**
     * Built once when the class loads, then nulled by clearStatics and by applyFrameTransforms
     * when nullifyFrames is set.
     */
    static IncommingOpcode cachedOpcode = new IncommingOpcode(42, -1);
    static int faceTransforms;
    static int flagChecks;
    static int frameCalls;
    static int unusedCounter;
    static int overlayCalls;
    static int tiltCalls;
    static int transformCalls;
    static int modeChecks;
    /**
     * Starts with eight entries and is nulled by clearStatics and by transformFace when its guard
     * is above -7.
     */
    static boolean[] cachedFlags = new boolean[8];
}
