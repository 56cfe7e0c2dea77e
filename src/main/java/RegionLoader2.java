/**
 * Tests bits of flags and holds static scene loading and bit-packed player update decoding.
 */
abstract class RegionLoader2 {
    static byte unusedByte;
    static boolean[][] visibility;
    static byte[] sharedBuffer;
    /**
     * Bits 0x1, 0x2, 0x4 and 0x8 are each tested by one of the hasFlag methods.
     */
    int flags;
    static int updateCount;
    int cachedValue;
    int cachedIndex;
    static int hasFlagEightCount;
    static int[] hsvPalette;
    static int hasFlagFourCount;
    static int loadCount;
    static int hasFlagTwoCount;
    static int hasActionsCount;
    static int hasFlagOneCount;

    final boolean hasFlagOne(byte check) {
        hasFlagOneCount++;
        // Any check of 57 or less first runs resetTileData(-40), dropping the palette and
        // visibility tables before the bit is tested.
        if (check <= 57)
            resetTileData(-40);
        if ((0x1 & this.flags) == 0)
            return false;
        return true;
    }

    public static void resetTileData(int check) {
        hsvPalette = null;
        // Any check other than 4 calls loadMapRegion with -54; that value fails its 26821 gate, so
        // the call only increments loadCount.
        if (check != 4)
            loadMapRegion(null, -54, null);
        visibility = null;
    }

    final boolean hasFlagEight(int check) {
        hasFlagEightCount++;
        // Only -26022 reaches the bit test; every other check answers false whatever flags holds.
        if (check != -26022)
            return false;
        if ((0x8 & this.flags) == 0)
            return false;
        return true;
    }

    final boolean hasFlagTwo(int check) {
        hasFlagTwoCount++;
        // Any check other than 3 answers true without reading flags.
        if (check != 3)
            return true;
        if ((0x2 & this.flags) == 0)
            return false;
        return true;
    }

    /**
     * For each plane and each 8-tile chunk of the scene, finds the source region named by the
     * chunk's template, decodes its terrain and environment into the chunk's place, then builds
     * one environment from the values left in the environment array.
     */
    static final void loadMapRegion(byte[][] regionData, int check, MapRegion region) {
        loadCount++;
        // The whole body runs only for 26821; other checks just count. With 26821, region and
        // regionData must be non-null, and regionData must be indexed in step with
        // RegionList.regionIds.
        if (check == 26821) {
            // Slot 0 starting at -1 means no environment has been found yet; the five slots are
            // read back after all chunks are decoded.
            int[] environment = {-1, 0, 0, 0, 0};
            for (int plane = 0; plane < region.planes;
                 plane++) {
                MachineSync.clearCaches(-101);
                // Scene sizes are in tiles and a chunk spans 8 of them, so a size of 104 gives 13
                // chunk columns, and chunkX * 8 is the chunk's first tile.
                for (int chunkX = 0;
                     (chunkX
                      < SceneBounds.sizeX >> 3);
                     chunkX++) {
                    for (int chunkY = 0;
                         (chunkY
                          < SceneExtent.sizeY >> 3);
                         chunkY++) {
                        int packed
                            = SceneChunks.chunkTemplates[plane][chunkX][chunkY];
                        // A template of -1 leaves the chunk undecoded.
                        if (packed != -1) {
                            // source plane, rotation and source position are packed into one value
                            int sourcePlane
                                = ((packed & 0x36421de) >> 24);
                            // With groundOnly set, only chunks copied from source plane 0 are
                            // decoded.
                            if (!region.groundOnly || sourcePlane == 0) {
                                int rotation = ((packed & 0x7) >> 1);
                                int sourceX
                                    = ((packed & 0xfff850) >> 14);
                                int sourceY = packed >> 3 & 0x7ff;
                                // The lookup id combines both source coordinates divided by 8:
                                // sourceX 3200 and sourceY 3208 give (400 << 8) + 401 = 102801.
                                int regionId = (sourceY / 8 + (sourceX / 8 << 8));
                                for (int index = 0;
                                     (index
                                      < RegionList.regionIds.length);
                                     index++) {
                                    // The first matching id with data is decoded and the search
                                    // stops; a match whose data is null is passed over and the
                                    // search goes on.
                                    if (((RegionList.regionIds[index])
                                         == regionId)
                                        && regionData[index] != null) {
                                        StreamBuffer stream
                                            = new StreamBuffer(regionData[index]);
                                        // check is always 26821 here, so check ^ 0xffffc5b9 always
                                        // passes -21124. The chunk lands at tile chunkX * 8,
                                        // chunkY * 8 on the current plane.
                                        region.decodeTerrain(chunkX * 8, sourceX, stream, sourceY, plane, rotation, check ^ 0xffffc5b9, ClipData.collisionMaps, sourcePlane, chunkY * 8);
                                        // The environment array is handed over only while slot 0
                                        // is still -1; once a decoder changes it, later chunks get
                                        // null, so the first chunk to set it wins.
                                        region.decodeChunkEnvironment(sourceX, plane, ~environment[0] != 0 ? null : environment, chunkY * 8, ToolkitHolder.toolkit, chunkX * 8, true, stream, sourcePlane, rotation, sourceY);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // An environment is built only when some chunk replaced the -1 in slot 0; otherwise
            // EnvironmentState.environment is left as it was.
            if (~environment[0] != 0) {
                EnvironmentState.environment
                    = (OverlayDefinition.environmentLoader.create
                       (-27611, environment[2], environment[0], FileStore.defaultStore,
                        environment[1], environment[3]));
                LinkedQueue.environmentValue = environment[4];
            }
        }
    }

    static final boolean hasActions(boolean force) {
        // force returns before the counter moves, so hasActionsCount only counts real checks.
        if (force)
            return true;
        hasActionsCount++;
        // Only a positive ActionCounter.count answers true; zero or a negative count answers
        // false.
        if (ActionCounter.count <= 0)
            return false;
        return true;
    }

    final boolean hasFlagFour(byte check) {
        hasFlagFourCount++;
        // (11 - check) / 44 is zero for any check from -32 to 54, so those values throw
        // ArithmeticException before the bit test.
        int guard = 25 % ((11 - check) / 44);
        if ((this.flags & 0x4) == 0)
            return false;
        return true;
    }

    /**
     * bits is also the bit width of the update type field. A set first bit queues the slot and turns
     * every move below into a pending move instead of a moveTo call.
     */
    static final void readPlayerUpdate(int bits,
                                    PacketStreamBuffer buffer, int slot) {
        updateCount++;
        int flag = buffer.readBits(0, 1) == 1 ? 1 : 0;
        // pendingIndices is filled in order, with UpdateSequence.sequence as the next free index.
        if (flag != 0)
            UpdateList.pendingIndices[(UpdateSequence.sequence++)] = slot;
        // 0 removes or stops, 1 and 2 step one or two tiles, otherwise the position is set
        int updateType = buffer.readBits(0, bits);
        // Every branch dereferences the player, so the slot must already be occupied.
        Player player
            = TextureLoader.players[slot];
        if (updateType == 0) {
            // Type 0 with the flag only cancels a pending move and keeps the player.
            if (flag != 0) {
                player.pendingMove = false;
            } else {
                // Type 0 without the flag removes the player, which the local player's slot must
                // never get.
                if (slot == ClientState.localPlayerIndex)
                    throw new RuntimeException("s:lr");
                // A fresh PlayerSync replaces any earlier entry for the slot and keeps the removed
                // player's last position, facing, running state and direction.
                PlayerSync info
                    = (PlayerSyncStore.entries[slot]
                           = new PlayerSync());
                // Plane goes to bit 28 and up, absolute x over 64 to bits 14 and up, absolute y
                // over 64 to the low bits; - - is addition. Plane 1 at x 3200, y 3264 gives (1 <<
                // 28) + (50 << 14) + 51 = 269254707.
                info.position = ((player.z << 28)
                                 - -((player.posX[0] + ClientState.regionBaseX) >> 6 << 14)
                                 + ((Region.regionBaseY - -player.posY[0]) >> 6));
                // A faceTarget of -1 falls back to the current facing angle.
                if (~player.faceTarget == 0)
                    info.facing = player.orientation.getAngle(bits ^ 0x3);
                else
                    info.facing = player.faceTarget;
                info.running = player.running;
                info.direction = player.direction;
                // Effects are cleared only when the player has any.
                if (player.effectCount > 0)
                    GameUtil.clearEffects(player, 0);
                TextureLoader.players[slot] = null;
                // One more bit says whether further data for this slot follows; Channel.readUpdate
                // reads it from the same buffer.
                if (buffer.readBits(0, 1) != 0)
                    Channel.readUpdate(slot, buffer, bits);
            }
        } else if (updateType == 1) {
            int direction = buffer.readBits(0, 3);
            int x = player.posX[0];
            int y = player.posY[0];
            // Directions 0 to 7 walk the eight neighbours row by row: 0 is (-1, -1), 1 (0, -1), 2
            // (+1, -1), 3 (-1, 0), 4 (+1, 0), 5 (-1, +1), 6 (0, +1), 7 (+1, +1).
            if (direction == 0) {
                x--;
                y--;
            } else if (direction != 1) {
                if (direction == 2) {
                    x++;
                    y--;
                } else if (direction != 3) {
                    if (direction == 4)
                        x++;
                    else if (direction != 5) {
                        if (direction != 6) {
                            if (direction == 7) {
                                y++;
                                x++;
                            }
                        } else
                            y++;
                    } else {
                        y++;
                        x--;
                    }
                } else
                    x--;
            } else
                y--;
            // With the flag the step is stored for later instead of applied now.
            if (flag != 0) {
                player.pendingX = x;
                player.pendingY = y;
                player.pendingMove = true;
            } else
                player.moveTo
                    (PlayerMovement.movementTypes[slot], x, (byte) -93, y);
        } else if (updateType == 2) {
            int direction = buffer.readBits(0, 4);
            int x = player.posX[0];
            int y = player.posY[0];
            // Directions 0 to 15 cover the 16 tiles two steps out, row by row: 0 to 4 have y -2
            // with x -2 to +2, 5 and 6 are (-2, -1) and (+2, -1), 7 and 8 are (-2, 0) and (+2, 0),
            // 9 and 10 are (-2, +1) and (+2, +1), 11 to 15 have y +2 with x -2 to +2.
            if (direction == 0) {
                x -= 2;
                y -= 2;
            } else if (direction != 1) {
                if (direction != 2) {
                    if (direction == 3) {
                        x++;
                        y -= 2;
                    } else if (direction == 4) {
                        y -= 2;
                        x += 2;
                    } else if (direction != 5) {
                        if (direction != 6) {
                            if (direction != 7) {
                                if (direction == 8)
                                    x += 2;
                                else if (direction == 9) {
                                    x -= 2;
                                    y++;
                                } else if (direction != 10) {
                                    if (direction != 11) {
                                        if (direction == 12) {
                                            x--;
                                            y += 2;
                                        } else if (direction == 13)
                                            y += 2;
                                        else if (direction != 14) {
                                            if (direction == 15) {
                                                y += 2;
                                                x += 2;
                                            }
                                        } else {
                                            y += 2;
                                            x++;
                                        }
                                    } else {
                                        x -= 2;
                                        y += 2;
                                    }
                                } else {
                                    y++;
                                    x += 2;
                                }
                            } else
                                x -= 2;
                        } else {
                            y--;
                            x += 2;
                        }
                    } else {
                        y--;
                        x -= 2;
                    }
                } else
                    y -= 2;
            } else {
                x--;
                y -= 2;
            }
            if (flag == 0)
                player.moveTo
                    (PlayerMovement.movementTypes[slot], x, (byte) -62, y);
            else {
                player.pendingMove = true;
                player.pendingY = y;
                player.pendingX = x;
            }
        } else if (buffer.readBits(0, 1) == 0) {
            // Twelve bits hold a 2-bit plane change above two 5-bit offsets; 1125 splits into
            // levelDelta 1, deltaX 3, deltaY 5.
            int packed = buffer.readBits(0, 12);
            int levelDelta = packed >> 10;
            int deltaX = ((packed >> 5) & 0x1f);
            int deltaY = packed & 0x1f;
            // The offsets run 0 to 31 and are only added, so this form moves toward larger x and y
            // only; - - is addition.
            int newX = deltaX + player.posX[0];
            int newY = player.posY[0] - -deltaY;
            if (flag == 0)
                player.moveTo
                    (PlayerMovement.movementTypes[slot], newX, (byte) -107, newY);
            else {
                player.pendingX = newX;
                player.pendingMove = true;
                player.pendingY = newY;
            }
            // + binds tighter than &, so the plane wraps within 0 to 3: plane 3 with levelDelta 1
            // becomes 0.
            player.z = (byte) (0x3 & player.z + levelDelta);
            // Only the local player's move changes the client's current plane.
            if (slot == ClientState.localPlayerIndex)
                PlaneState.plane = player.z;
        } else {
            // Thirty bits hold a 2-bit plane above 14-bit absolute x and y.
            int packed = buffer.readBits(0, 30);
            int level = packed >> 28;
            int absoluteX = (packed >> 14) & 0x3fff;
            int absoluteY = packed & 0x3fff;
            // Absolute coordinates become region-local: absolute x 3222 with regionBaseX 3168
            // gives 54.
            int localX = absoluteX - ClientState.regionBaseX;
            int localY = absoluteY - Region.regionBaseY;
            if (flag != 0) {
                player.pendingMove = true;
                player.pendingY = localY;
                player.pendingX = localX;
            } else
                player.moveTo
                    (PlayerMovement.movementTypes[slot], localX, (byte) 111, localY);
            player.z = (byte) level;
            if (ClientState.localPlayerIndex == slot)
                PlaneState.plane = player.z;
        }
    }

    public RegionLoader2() {
    }
}
