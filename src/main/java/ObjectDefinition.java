/**
 * Holds a definition that is filled from a byte stream: decodeAll reads unsigned-byte opcodes
 * until a zero and hands each one to decodeOpcode, which reads that opcode's payload into one or a
 * few fields. Fields with no opcode in the stream keep the constructor defaults, mostly -1 for
 * "not set" and 0 for offsets and flags. Opcode 1 sets primaryId, and opcode 52 builds the
 * parallel ids and weights arrays and sums totalWeight. pickRandomId and containsId both read
 * primaryId first and then fall back to those arrays. Static counters record how often each method
 * runs.
 */
final class ObjectDefinition {

    static int processorCount = 1;
    // Lights placed in NpcDefinition.envelopes for the scene (GridEntity.initSceneSize).
    static int pendingCount;
    int fallbackId;
    int toId;
    int primaryId;
    int runAnimation;
    int delay;
    int walkAnimation4;
    int rangeX;
    int rangeY;
    /**
     * Up to 12 rows of 6 values each, filled by opcode 27; rows the stream never names stay null.
     */
    int[][] pointTables;
    int minId;
    int maxId;
    int scaleFactor;
    int rotation;
    int animationId;
    /**
     * Sum of every weight read by opcode 52; it starts at 0 from the constructor, and pickRandomId
     * scales its random draw by it.
     */
    private int totalWeight;
    int originX;
    boolean enabled;
    /**
     * Parallel to weights, with the same length; both stay null unless opcode 52 appears.
     */
    int[] ids;
    int[] weights;
    int tintOffset;
    int offsetX;
    int startId;
    int fromId;
    int runAnimation3;
    int depth;
    int variantId;
    int runAnimation4;
    int layer;
    int offsetY;
    int runAnimation2;
    int anchorX;
    int anchorY;
    int walkAnimation3;
    int heightOffset;
    int walkAnimation;
    int maxOffset;
    int spacing;
    int originY;
    int group;
    int flags;
    int priority;
    /**
     * Starts at -1 here rather than in the constructor; opcode 3 overwrites it.
     */
    int walkAnimation2 = -1;
    /**
     * Twelve entries from opcode 28, where a byte of 255 is stored as -1.
     */
    int[] slotValues;

    /**
     * Returns true when target equals primaryId or appears anywhere in ids. A target of -1 always
     * returns false, so the "not set" marker never matches, even when primaryId is itself -1.
     */
    final boolean containsId(int target, byte value) {
        ++containsIdCalls;
        // throws ArithmeticException when the divisor is zero
        int check = -57 % ((32 - value) / 55);
        if (target == -1) {
            return false;
        }
        // Bitwise complement is one-to-one, so comparing ~a with ~b is the same as comparing a
        // with b.
        if (~this.primaryId == ~target) {
            return true;
        }
        if (this.ids != null) {
            // ~length < ~index holds exactly when index < length, so this walks the whole array.
            for (int index = 0; ~this.ids.length < ~index; ++index) {
                if (this.ids[index] == target) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Forwards the message to ChatMessages.addMessage, whose parameter order differs: messageType,
     * from, playerId, clanRank, message and clanName land in different positions from the ones
     * they have here.
     */
    static final void postMessage(String from, int clanRank, String clanName, String message, int messageType, int guard, String playerId) {
        ++postMessageCalls;
        ChatMessages.addMessage(-1, null, clanRank, message, -73, playerId, from, messageType, clanName);
        if (guard >= -45) {
            scratchFloat = -1.5173049F;
        }
    }

    /**
     * A set primaryId always wins; otherwise one entry of ids is drawn by weight; with neither
     * present the result is -1.
     */
    final int pickRandomId(int r) {
        ++pickRandomIdCalls;
        if (r != 2733) {
            this.animationId = 26;
        }
        if (this.primaryId != -1) {
            return this.primaryId;
        }
        if (this.ids != null) {
            // weighted random pick from ids
            r = (int) (this.totalWeight * Math.random());
            int index = 0;
            // Subtracts weights until r falls inside one. With weights {3,1} (total 4), r=2 stops
            // at index 0, while r=3 becomes 0 and stops at index 1, so ids[0] comes back three
            // times in four. Math.random() is below 1, so r stays below totalWeight and the walk
            // ends inside the array.
            while (r >= this.weights[index]) {
                r -= this.weights[index];
                ++index;
            }
            return this.ids[index];
        }
        return -1;
    }

    /**
     * Opcode 0 ends the definition and consumes only its own byte. Every other opcode must have
     * its exact payload consumed by decodeOpcode, so that the next byte read is the next opcode.
     */
    final void decodeAll(StreamBuffer buffer, int dummy) {
        for (;;) {
            int opcode = buffer.readUnsignedByte((byte) -102);
            if (opcode == 0) {
                break;
            }
            this.decodeOpcode(buffer, opcode, -117);
        }
        ++decodeCalls;
        // throws ArithmeticException when the divisor is zero
        int check = -117 / ((-58 - dummy) / 49);
    }

    /**
     * Each "opcode != N" test puts that opcode's handler in the matching else branch further down:
     * 4 walkAnimation3, 5 walkAnimation4, 6 runAnimation, 8 runAnimation3, 27 pointTables, 30 animationId, 39
     * fromId, 41 tintOffset, 42 toId, 43 rotation, 44 spacing, 45 delay, 46 maxOffset, 47 rangeX,
     * 48 startId, 49 rangeY, 52 ids and weights. Opcodes not handled anywhere read no payload and
     * change nothing.
     */
    private final void decodeOpcode(StreamBuffer buf, int opcode, int dummy) {
        if (dummy > -97) {
            this.decodeAll(null, -49);
        }
        ++decodeOpcodeCalls;
        if (opcode == 1) {
            this.primaryId = buf.readUnsignedShort((byte) -128);
            this.fallbackId = buf.readUnsignedShort((byte) -120);
            // 65535 is the largest unsigned short value, and both ids turn it into -1, the same
            // "not set" value the constructor uses.
            if (this.fallbackId == 65535) {
                this.fallbackId = -1;
            }
            if (this.primaryId == 65535) {
                this.primaryId = -1;
            }
        } else if (opcode == 2) {
            this.walkAnimation = buf.readUnsignedShort((byte) -123);
        } else if (opcode == 3) {
            this.walkAnimation2 = buf.readUnsignedShort((byte) -128);
        } else if (opcode != 4) {
            if (opcode != 5) {
                if (opcode != 6) {
                    if (opcode == 7) {
                        this.runAnimation2 = buf.readUnsignedShort((byte) -114);
                    } else if (opcode != 8) {
                        if (opcode == 9) {
                            this.runAnimation4 = buf.readUnsignedShort((byte) -121);
                        } else if (opcode == 26) {
                            // Each byte is multiplied by 4, giving 0 to 1020, which fits in a
                            // short, so the cast keeps the value; a byte of 10 becomes 40.
                            this.anchorX = (short) (4 * buf.readUnsignedByte((byte) -119));
                            this.anchorY = (short) (buf.readUnsignedByte((byte) -70) * 4);
                        } else if (opcode != 27) {
                            if (opcode == 28) {
                                this.slotValues = new int[12];
                                for (int index = 0; index < 12; ++index) {
                                    this.slotValues[index] = buf.readUnsignedByte((byte) -70);
                                    // 255, the largest byte value, marks an empty slot and is
                                    // stored as -1.
                                    if (this.slotValues[index] == 255) {
                                        this.slotValues[index] = -1;
                                    }
                                }
                            } else if (opcode == 29) {
                                this.priority = buf.readUnsignedByte((byte) -84);
                            } else if (opcode != 30) {
                                if (opcode == 31) {
                                    this.flags = buf.readUnsignedByte((byte) -93);
                                } else if (opcode == 32) {
                                    this.variantId = buf.readUnsignedShort((byte) -115);
                                } else if (opcode == 33) {
                                    // Read with readShort, unlike the neighbouring fields, which
                                    // use readUnsignedShort; depth under opcode 36 is read the
                                    // same way.
                                    this.heightOffset = buf.readShort(2);
                                } else if (opcode == 34) {
                                    this.group = buf.readUnsignedByte((byte) -64);
                                } else if (opcode == 35) {
                                    this.offsetX = buf.readUnsignedShort((byte) -128);
                                } else if (opcode == 36) {
                                    this.depth = buf.readShort(2);
                                } else if (opcode == 37) {
                                    this.layer = buf.readUnsignedByte((byte) -91);
                                } else if (opcode == 38) {
                                    this.offsetY = buf.readUnsignedShort((byte) -118);
                                } else if (opcode != 39) {
                                    if (opcode == 40) {
                                        this.scaleFactor = buf.readUnsignedShort((byte) -117);
                                    } else if (opcode != 41) {
                                        if (opcode != 42) {
                                            if (opcode != 43) {
                                                if (opcode != 44) {
                                                    if (opcode != 45) {
                                                        if (opcode != 46) {
                                                            if (opcode != 47) {
                                                                if (opcode != 48) {
                                                                    if (opcode != 49) {
                                                                        if (opcode == 50) {
                                                                            this.maxId = buf.readUnsignedShort((byte) -118);
                                                                        } else if (opcode == 51) {
                                                                            this.minId = buf.readUnsignedShort((byte) -114);
                                                                        } else if (opcode != 52) {
                                                                            if (opcode == 53) {
                                                                                // Opcode 53 has no payload; it only clears the true
                                                                                // value set by the constructor.
                                                                                this.enabled = false;
                                                                            } else if (opcode == 54) {
                                                                                // Shifting left by 6 multiplies by 64, so a byte of
                                                                                // 3 gives 192.
                                                                                this.originX = buf.readUnsignedByte((byte) -107) << 6;
                                                                                this.originY = buf.readUnsignedByte((byte) -111) << 6;
                                                                            }
                                                                        } else {
                                                                            // Payload is a count byte followed by that many
                                                                            // pairs of an unsigned short id and a byte weight.
                                                                            // With a count of 3 and weights 2, 0 and 5,
                                                                            // totalWeight grows by 7.
                                                                            int size = buf.readUnsignedByte((byte) -75);
                                                                            this.weights = new int[size];
                                                                            this.ids = new int[size];
                                                                            for (int index = 0; ~size < ~index; ++index) {
                                                                                this.ids[index] = buf.readUnsignedShort((byte) -128);
                                                                                int weight = buf.readUnsignedByte((byte) -69);
                                                                                this.weights[index] = weight;
                                                                                this.totalWeight += weight;
                                                                            }
                                                                        }
                                                                    } else {
                                                                        this.rangeY = buf.readUnsignedShort((byte) -126);
                                                                    }
                                                                } else {
                                                                    this.startId = buf.readUnsignedShort((byte) -118);
                                                                }
                                                            } else {
                                                                this.rangeX = buf.readUnsignedShort((byte) -117);
                                                            }
                                                        } else {
                                                            this.maxOffset = buf.readUnsignedShort((byte) -113);
                                                        }
                                                    } else {
                                                        this.delay = buf.readUnsignedShort((byte) -125);
                                                    }
                                                } else {
                                                    this.spacing = buf.readUnsignedShort((byte) -116);
                                                }
                                            } else {
                                                this.rotation = buf.readUnsignedShort((byte) -120);
                                            }
                                        } else {
                                            this.toId = buf.readUnsignedShort((byte) -120);
                                        }
                                    } else {
                                        this.tintOffset = buf.readUnsignedShort((byte) -113);
                                    }
                                } else {
                                    this.fromId = buf.readUnsignedShort((byte) -123);
                                }
                            } else {
                                this.animationId = buf.readUnsignedShort((byte) -117);
                            }
                        } else {
                            // The 12-row table is created on the first opcode 27 and reused
                            // afterwards, so several opcode 27 entries can fill different rows;
                            // the row byte must be below 12.
                            if (this.pointTables == null) {
                                this.pointTables = new int[12][];
                            }
                            int index = buf.readUnsignedByte((byte) -120);
                            this.pointTables[index] = new int[6];
                            // ~pointIndex > -7 holds exactly when pointIndex < 6, so six values
                            // are read per row.
                            for (int pointIndex = 0; ~pointIndex > -7; ++pointIndex) {
                                this.pointTables[index][pointIndex] = buf.readShort(2);
                            }
                        }
                    } else {
                        this.runAnimation3 = buf.readUnsignedShort((byte) -124);
                    }
                } else {
                    this.runAnimation = buf.readUnsignedShort((byte) -120);
                }
            } else {
                this.walkAnimation4 = buf.readUnsignedShort((byte) -125);
            }
        } else {
            this.walkAnimation3 = buf.readUnsignedShort((byte) -123);
        }
    }
    /**
     * Sets the defaults that absent opcodes leave in place: -1 for ids and ranges nobody set, 0
     * for offsets, flags and totalWeight, and enabled true until opcode 53 clears it.
     */
    public ObjectDefinition() {
        this.variantId = 0;
        this.originY = 0;
        this.delay = -1;
        this.enabled = true;
        this.totalWeight = 0;
        this.fromId = -1;
        this.runAnimation3 = -1;
        this.offsetX = 0;
        this.walkAnimation4 = -1;
        this.flags = 0;
        this.anchorX = 0;
        this.depth = 0;
        this.offsetY = 0;
        this.scaleFactor = -1;
        this.walkAnimation3 = -1;
        this.group = 0;
        this.startId = -1;
        this.weights = null;
        this.toId = -1;
        this.primaryId = -1;
        this.originX = 0;
        this.priority = 0;
        this.tintOffset = -1;
        this.rangeX = -1;
        this.rotation = -1;
        this.ids = null;
        this.spacing = -1;
        this.anchorY = 0;
        this.runAnimation = -1;
        this.layer = -1;
        this.runAnimation4 = -1;
        this.runAnimation2 = -1;
        this.maxOffset = -1;
        this.rangeY = -1;
        this.minId = -1;
        this.heightOffset = 0;
        this.maxId = -1;
        this.fallbackId = -1;
        this.animationId = 0;
        this.walkAnimation = -1;
    }

    /**
     * Each counter is bumped on entry to the method it is named after; scratchFloat is written
     * only by postMessage.
     */
    static int containsIdCalls;
    static float scratchFloat;
    static int pickRandomIdCalls;
    static int decodeCalls;
    static int postMessageCalls;
    static int decodeOpcodeCalls;
}
