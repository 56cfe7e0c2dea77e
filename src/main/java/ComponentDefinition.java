/**
 * Decodes a small opcode stream into four properties, and draws a map overlay for another
 * definition type. readProperties reads unsigned opcode bytes until it reaches 0 and hands each
 * one to readOpcode, which fills code, value, visible or name. drawOverlay works on its own: it
 * looks up an ObjectDefinition2 by id and draws a rotated polygon, a sprite marker and a text
 * label for it. The static counters record how many times each method runs.
 */
final class ComponentDefinition {
    /**
     * Opcode 1 reads a byte and maps it to a char, 2 reads an int, 4 clears visible and 5 reads a
     * string. Any other opcode reads nothing, so the next byte is taken as the next opcode.
     */
    private final void readOpcode(byte marker, int opcode, StreamBuffer buf) {
        if (opcode == 1) {
            code = ObjectDefinition2.cp1252ToChar(buf.readByte(false), -161);
        } else if (opcode != 2) {
            if (opcode != 4) {
                if (opcode == 5) {
                    name = buf.readString(false);
                }
            } else {
                visible = false;
            }
        } else {
            value = buf.readInt(-92);
        }

        // readProperties always passes 93 here, so the nested readProperties call is skipped when
        // decoding from a stream.
        if (marker != 93) {
            this.readProperties(-105, null);
        }

        ++opcodeCount;
    }

    /**
     * Only mode 2 draws anything. The definition must exist, be visible and pass its varp
     * conditions against ClientState.varpSource. After that, the polygon, the sprite and the label
     * are each drawn only when their own data is present.
     */
    static final void drawOverlay(int offsetY, int mode, PathUtils paths, ClickContext clickCtx, Canvas2 canvas, int defId, int offsetX, int x, int y) {
        renderCount++;
        if (mode == 2) {
            ObjectDefinition2 def = ProjectionBounds.elementDefinitions.getEntry(defId, (byte) 13);
            if (def != null && def.visible) {
                if (def.meetsVarpConditions((byte) 122, ClientState.varpSource)) {
                    if (def.boundsPoints != null) {
                        int[] coordsOut = new int[def.boundsPoints.length];

                        // boundsPoints holds x,y pairs; an odd trailing value is ignored.
                        for (int i = 0; coordsOut.length / 2 > i; ++i) {
                            int angle;
                            // The angle is masked into 0..16383. Outside projection 4 the yaw
                            // offset is added, and sin and cos are scaled by
                            // 256/(viewDistance+256). For example, a viewDistance of 256 halves
                            // them, because 256*sin/512 is sin/2, so the shape draws at half size.
                            if (ClientSettings.projection != 4) {
                                angle = 16383 & CameraOffsets.yawOffset + (int) CameraAngles.cameraAngle;
                            } else {
                                angle = 16383 & (int) CameraAngles.cameraAngle;
                            }

                            int sin = SinTable.sine[angle];
                            int cos = SinTable.cosine[angle];
                            if (ClientSettings.projection != 4) {
                                sin = 256 * sin / (ViewSettings.viewDistance + 256);
                                cos = 256 * cos / (256 + ViewSettings.viewDistance);
                            }

                            // Each point is scaled by 4 and offset, giving px = offsetX+4*bx and
                            // py = offsetY+4*by. Screen x is x + width/2 + ((py*sin + px*cos) >>
                            // 14), and screen y is y + height/2 - ((py*cos - px*sin) >> 14), so y
                            // grows downward.
                            coordsOut[i * 2] = x - (-(clickCtx.width / 2) - ((offsetY + 4 * def.boundsPoints[i * 2 + 1]) * sin + cos * (offsetX + def.boundsPoints[i * 2] * 4) >> 14));
                            coordsOut[i * 2 + 1] = clickCtx.height / 2 + (y - ((offsetY + 4 * def.boundsPoints[1 + i * 2]) * cos + -(sin * (offsetX + 4 * def.boundsPoints[2 * i])) >> 14));
                        }

                        PolygonFill.fillPolygon(canvas, coordsOut, def.fillColour, clickCtx.clipOffsets, clickCtx.clipLengths, x, y);

                        // Consecutive points are joined, and the closing edge back to the first
                        // point is drawn after the loop. boundsPoints must hold at least one pair, or
                        // indexing length-2 throws.
                        for (int i = 0; i < coordsOut.length / 2 - 1; ++i) {
                            canvas.drawLine(coordsOut[2 * i], coordsOut[1 + i * 2], coordsOut[i * 2 + 2], coordsOut[2 * (i - -1) + 1], def.lineColour, 1, paths, x, y);
                        }

                        canvas.drawLine(coordsOut[-2 + coordsOut.length], coordsOut[-1 + coordsOut.length], coordsOut[0], coordsOut[1], def.lineColour, 1, paths, x, y);
                    }

                    // The sprite is kept outside the block so that the label can sit below it,
                    // using its height.
                    DrawableSprite sprite = null;
                    // ~spriteId != 0 is the same as spriteId != -1.
                    if (~def.spriteId != 0) {
                        sprite = def.getSprite(canvas, false, (byte) -102);
                        if (sprite != null) {
                            GridEntity.drawMarker(offsetY, offsetX, x, y, paths, clickCtx, sprite, 60);
                        }
                    }

                    if (def.name != null) {
                        // With no sprite the label gets height 0.
                        int height = 0;
                        if (sprite != null) {
                            height = sprite.getHeight();
                        }
                        Font2 font = FontRegistry.defaultFont;
                        FontMetrics2 style = CanvasBase.defaultStyle;
                        // Font size 1 and 2 choose alternate fonts and styles; any other value
                        // keeps the defaults.
                        if (def.fontSize == 1) {
                            style = StreamPump.alternateStyle;
                            font = FontHolder.alternateFont;
                        }

                        if (def.fontSize == 2) {
                            font = FontLoader.secondaryFont;
                            style = DefaultGlyphInfo.secondaryStyle;
                        }

                        TextRenderer.drawText((byte) -110, offsetX, font, clickCtx, def.textColour, style, def.name, y, height, paths, offsetY, x);
                    }

                }
            }
        }
    }

    public static void release(byte marker) {
        // soundEffectPacket is always cleared; the other two only when marker is below -56.
        soundEffectPacket = null;
        if (marker < -56) {
            sharedBuffer = null;
            incomingOpcode = null;
        }
    }

    /**
     * Calls readOpcode for each nonzero byte and returns at the first 0. At that terminator, a
     * level of 105 or less calls release(-11). Because -11 is not below -56, this clears only
     * soundEffectPacket. The buffer must end with a 0 byte, or the read runs past its data.
     */
    final void readProperties(int level, StreamBuffer buffer) {
        ++decodeCount;

        while (true) {
            while (true) {
                int opcode = buffer.readUnsignedByte((byte) -126);
                if (opcode == 0) {
                    if (level <= 105) {
                        release((byte) -11);
                    }

                    return;
                }

                this.readOpcode((byte) 93, opcode, buffer);
            }
        }
    }

    public ComponentDefinition() {
    }

    final boolean isSpecialType(int level) {
        ++checkCount;
        if (level >= -109) {
            this.readOpcode((byte) 27, 98, null);
        }

        // The result depends only on the code set by opcode 1. Without that opcode, code stays at
        // the default char 0 and the result is false.
        return this.code == 's';
    }

    private char code;
    String name;
    /**
     * Starts true, and only opcode 4 clears it. drawOverlay tests the same-named flag on
     * ObjectDefinition2.
     */
    boolean visible = true;
    int value;
    static IncommingOpcode incomingOpcode = new IncommingOpcode(16, 6);

    static int opcodeCount;
    static IncommingOpcode soundEffectPacket = new IncommingOpcode(10, 6);

    static Camera2 sharedBuffer;
    static int initCount = 0;
    static int checkCount = 0;
    static int renderCount = 0;
    static int decodeCount = 0;
}
