/**
 * Stores the origin, plane, duration, start frame and speed of an animated object, all set by the
 * constructor; subclasses supply setSpeed and setPosition to change them later. Each getter bumps
 * its own static call counter. Some getters take a check argument that, when it is not the
 * expected value, writes pendingValue or returns a fixed number instead of the field. The static
 * loadRegionObjects does not touch instance state: it walks every region's spawn buffer, registers
 * region ids that are not yet tracked, decodes packed entries and creates, registers and places an
 * Npc for each entry that passes its filters.
 */
abstract class AnimatedObjectBase extends GameObjectBase {

    float speed;
    private int duration;
    int originX;
    static int loadCalls = 0;
    int originY;
    static boolean ready = true;
    private int startFrame;
    static int originYCalls = 0;
    int plane;
    static int startFrameCalls = 0;
    static int planeCalls;
    static int pendingValue = 0;
    static int pickCalls = 0;
    static int speedCalls = 0;
    static int durationCalls = 0;
    static int originXCalls = 0;

    /**
     * Returns 0 for any type other than 9. For type 9 it returns 1 when set is even and 2 when
     * odd, so set 6 gives 1 and set 7 gives 2. Any bias at or above -109 also clears the shared
     * ready flag.
     */
    static final byte pickVariant(int set, int type, byte bias) {
        pickCalls++;
        if (bias >= -109) {
            ready = false;
        }

        if (type != 9) {
            return 0;
        } else if ((set & 1) == 0) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Any dummy other than 14463 also calls getOriginY(58), which only bumps originYCalls and
     * returns 35 because 58 is not -63. The stored startFrame is returned either way.
     */
    final int getStartFrame(int dummy) {
        startFrameCalls++;
        if (dummy != 14463) {
            getOriginY((byte) 58);
        }
        return startFrame;
    }

    /**
     * With condition false it returns the fixed 51 and does not count the call. Only true yields
     * the stored duration.
     */
    final int getDuration(boolean condition) {
        if (!condition) {
            return 51;
        }
        durationCalls++;
        return duration;
    }

    abstract void setSpeed(int dummy, float newSpeed);

    /**
     * Passing true first runs a full pass with false, so the regions are walked twice. An entry
     * whose uid is already in npcTable is skipped by the spawn test.
     */
    static final void loadRegionObjects(boolean alreadyLoaded) {
        loadCalls++;
        int regionCount = RegionBuffers.spawnData.length;
        if (alreadyLoaded) {
            loadRegionObjects(false);
        }

        for (int regionId = 0; regionCount > regionId; regionId++) {
            if (RegionBuffers.spawnData[regionId] != null) {
                int slot = -1;

                // Linear search over the first RegionIndex.count tracked ids for this region's id.
                for (int p = 0; p < RegionIndex.count; p++) {
                    if (Canvas2Layer.trackedRegionIds[p] == RegionList.regionIds[regionId]) {
                        slot = p;
                        break;
                    }
                }

                // ~slot == 0 only when slot is -1, meaning the region is not tracked yet.
                // It is then appended at RegionIndex.count.
                if (~slot == 0) {
                    Canvas2Layer.trackedRegionIds[RegionIndex.count] = RegionList.regionIds[regionId];
                    slot = RegionIndex.count++;
                }

                StreamBuffer buffer = new StreamBuffer(RegionBuffers.spawnData[regionId]);
                int entryIndex = 0;

                // Each entry is two unsigned shorts. Reading stops at the end of the buffer, after
                // 511 entries in one region, or once the shared list holds 1023 uids.
                while (buffer.position < RegionBuffers.spawnData[regionId].length && entryIndex < 511 && CountHolder2.listCount < 1023) {
                    // The entry index is shifted left 6 bits and the slot is ORed in, so entry 3
                    // in slot 5 gives 3 << 6 | 5 = 197.
                    int uid = entryIndex++ << 6 | slot;

                    // Packed entry: plane in the top 2 bits, then local x and local y in 6 bits each.
                    int meta = buffer.readUnsignedShort((byte) -119);
                    // As read here, x comes from bits 7 to 13 and y from bits 0 to 5. For example,
                    // meta 17669 gives plane 1, xLocal 10, yLocal 5.
                    int plane = meta >> 14;
                    int xLocal = (meta & 16256) >> 7;
                    int yLocal = meta & 63;

                    // The high byte of the region id times 64 gives the region's first tile, made
                    // relative to the scene base. For region id 12850 (50 << 8 | 50) that is 3200
                    // - regionBaseX + xLocal.
                    int worldX = xLocal + (64 * (RegionList.regionIds[regionId] >> 8) - ClientState.regionBaseX);
                    // Same scheme for y, using the low byte of the region id.
                    int worldY = (0xff & RegionList.regionIds[regionId]) * 64 - (-yLocal + Region.regionBaseY);

                    int npcId = buffer.readUnsignedShort((byte) -114);

                    AnimSequence definition = Viewport.viewport.loadDefinition((byte) 114, npcId);
                    boolean shouldSpawn = false;
                    // Spawns only when the uid is not already in the table, bit 0 of the
                    // definition flags is set, the packed plane equals the current plane, and the
                    // footprint of size tiles fits inside the scene bounds.
                    if ((NpcNode) SoundSettings.npcTable.get(111, uid) == null
                            && (1 & definition.flags) > 0
                            && PlaneState.plane == plane
                            && worldX >= 0
                            && SceneBounds.sizeX > worldX + definition.size
                            && worldY >= 0
                            && definition.size + worldY < SceneExtent.sizeY) {
                        shouldSpawn = true;
                    }

                    if (shouldSpawn) {
                        Npc npc = new Npc();
                        npc.index = uid;
                        NpcNode node = new NpcNode(npc);
                        SoundSettings.npcTable.put(uid, 116, node);
                        // The node and the uid are appended to their shared lists at the current
                        // counts, which are then incremented.
                        ClientSettings.nodeArray[NpcCountHolder.npcCount++] = node;
                        IndexHolder.indices[CountHolder2.listCount++] = uid;
                        npc.updateMarker = GameClock.cycle;
                        npc.clearEntity(definition, -30929);
                        npc.setSize((byte) -81, npc.definition.size);
                        npc.heightOffset = npc.definition.offsetHeight << 3;
                        npc.setOrientation((npc.definition.rotation + 4 & 0x25800007) << 11, 0, true);
                        npc.place(plane, worldY, worldX, (byte) 107, true, npc.getSize(-25747));
                    }
                }
            }
        }
    }

    /**
     * Any nonzero dummy sets pendingValue to 100 before returning originX.
     */
    final int getOriginX(int dummy) {
        originXCalls++;
        if (dummy != 0) {
            pendingValue = 100;
        }
        return originX;
    }

    final float getSpeed(byte check) {
        speedCalls++;
        // check must be at most -40 or at least 32. Otherwise (-4 - check) / 36 is 0 and the
        // division throws ArithmeticException before speed is returned.
        int unused = -103 / ((-4 - check) / 36);
        return speed;
    }

    /**
     * Any check above -96 sets pendingValue to 108.
     */
    final int getPlane(byte check) {
        if (check > -96) {
            pendingValue = 108;
        }
        planeCalls++;
        return plane;
    }

    /**
     * Returns the fixed 35 unless dummy is -63.
     */
    final int getOriginY(byte dummy) {
        originYCalls++;
        if (dummy != -63) {
            return 35;
        }
        return originY;
    }

    abstract void setPosition(int newX, int newY, int plane, int ignore);

    AnimatedObjectBase(int originX, int originY, int plane, int duration, int startFrame, float speed) {
        this.duration = duration;
        this.plane = plane;
        this.originY = originY;
        this.originX = originX;
        this.speed = speed;
        this.startFrame = startFrame;
    }
}
