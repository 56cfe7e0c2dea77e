/**
 * Keeps a node in a doubly linked list and runs a set of static client routines that share
 * counters and cached fields. The instance side is the link pair `previous`/`next`: `unlink`
 * splices a node out and clears both links, and `isLinked` reads the `previous` link. Each static
 * routine bumps its own call counter and then works on global client state. `reset` closes the
 * menu and invalidates its screen area. `addFriend` checks a name against the friend list, the
 * ignore list and the player's own name before writing an add-friend packet. `drawTiles` lays a
 * ground texture across planes. `handleSceneObjectPacket` reads one region update from
 * `Connection.inBuffer` and turns it into ground items, sounds, projectiles, object changes,
 * graphics or timed changes; it relies on `ChunkPosition.chunkX`, `Node.chunkY`, the region base
 * and `PlaneState.plane` being set before the call.
 */
class DualNode extends GameObjectBase {
    /**
     * Cleared together with `cachedValues` by `clearCaches`.
     */
    static String cachedText;
    /**
     * Goes up on every `unlink` call, including calls on a node that is not linked and so changes
     * nothing.
     */
    static int unlinkCount;
    static int currentIndex = -1;
    /**
     * Goes up once per `handleSceneObjectPacket` call, whatever the packet type, and again for the
     * nested call made on an unknown type.
     */
    static int opcodeCount;
    /**
     * A linked node has a non-null `previous`; `unlink` and `isLinked` both test only this field
     * to decide whether the node is in a list.
     */
    DualNode previous;
    DualNode next;
    static int resetCount;
    /**
     * The only write shown here is in `unlink`, and only when the check argument differs from
     * -29226.
     */
    long secondaryKey;
    static int checkCount;
    static int[] cachedValues;
    /**
     * Starts at 500; `reset` sets it to 84 whenever its argument is not 7.
     */
    static int limit = 500;
    static int friendAddCount;

    /**
     * Does nothing but count when `previous` is null, so unlinking twice is harmless. When
     * `previous` is set it also expects `next` to be non-null, as in a circular list; otherwise
     * the second splice line throws a NullPointerException.
     */
    final void unlink(int check) {
        unlinkCount++;
        if (previous != null) {
            if (check != -29226)
                secondaryKey = -41L;
            // The neighbours are joined to each other before this node's own links are cleared;
            // clearing first would lose the references needed to reach them.
            previous.next = next;
            next.previous = previous;
            // Nulling both links makes `isLinked` report false afterwards and makes any later
            // `unlink` a no-op.
            next = null;
            previous = null;
        }
    }

    /**
     * Any check value below 77 returns true without looking at the links; from 77 up, the result
     * is whether `previous` is set.
     */
    final boolean isLinked(byte check) {
        checkCount++;
        if (check < 77)
            return true;
        if (previous == null)
            return false;
        return true;
    }

    /**
     * Marks the menu closed and passes the stored menu height, y origin, panel x and width to
     * `SceneLoader.invalidateRegion`, so the area the menu covered is invalidated.
     */
    static final void reset(int check) {
        MenuFlagHolder.menuOpen = false;
        resetCount++;
        SceneLoader.invalidateRegion(MenuSize.height, MenuOrigin.y, StringList.panelX, MenuLayout.width, -29041);
        // The argument only matters here: any value other than 7 lowers `limit` from its starting
        // 500 to 84.
        if (check != 7)
            limit = 84;
    }

    // Checks the name against the friend and ignore lists before sending the add-friend request.
    static final void addFriend(byte mode, String name) {
        // Counted even when the name is null, in which case nothing else happens.
        friendAddCount++;
        if (name != null) {
            // The right-hand test alone is true exactly when `friendCount` is at least 200, so the
            // whole condition reduces to that, whatever `memberFlag` holds.
            if (((FriendList.friendCount >= 200) && !VersionInfo.memberFlag) || (FriendList.friendCount >= 200)) {
                RegionLoader.addChatMessage(4, 19074, GameText.friendListFull.getText(PacketState.textIndex, (byte) 126));
                // A second full-list line is shown only when its text lookup gives a non-null
                // string.
                String message = GameText.friendListFullExtra.getText(PacketState.textIndex, (byte) 127);
                if (message != null)
                    RegionLoader.addChatMessage(4, 19074, message);
            } else {
                // All comparisons below use the formatted form of each name, so two spellings that
                // format alike count as the same player; a null result ends the method silently.
                String formatted = NameUtil.formatName(name, 1);
                if (formatted != null) {
                    // Both the current and the previous name of every friend are checked, and the
                    // first match posts the already-a-friend message and returns before any packet
                    // is built.
                    for (int i = 0; FriendList.friendCount > i; i++) {
                        String other = NameUtil.formatName(FriendNames.names[i], 1);
                        if (other != null && other.equals(formatted)) {
                            RegionLoader.addChatMessage(4, 19074, name + GameText.alreadyFriendSuffix.getText(PacketState.textIndex, (byte) 125));
                            return;
                        }
                        if (FriendHistory.previousNames[i] != null) {
                            String previous = NameUtil.formatName(FriendHistory.previousNames[i], 1);
                            if (previous != null && previous.equals(formatted)) {
                                RegionLoader.addChatMessage(4, 19074, name + GameText.alreadyFriendSuffix.getText(PacketState.textIndex, (byte) 127));
                                return;
                            }
                        }
                    }
                    // The ignore list is scanned the same way, current name then previous name,
                    // and a match wraps the typed name between the ignore prefix and suffix texts.
                    for (int i = 0; IgnoreState.ignoreCount > i; i++) {
                        String other = NameUtil.formatName(IgnoreNameList.ignoreNames[i], 1);
                        if (other != null && other.equals(formatted)) {
                            RegionLoader.addChatMessage(4, 19074, GameText.onIgnorePrefix.getText(PacketState.textIndex, (byte) 125) + name + GameText.onIgnoreSuffix.getText(PacketState.textIndex, (byte) 125));
                            return;
                        }
                        if (IgnoreEntry.previousNames[i] != null) {
                            String previous = NameUtil.formatName(IgnoreEntry.previousNames[i], 1);
                            if (previous != null && previous.equals(formatted)) {
                                RegionLoader.addChatMessage(4, 19074, GameText.onIgnorePrefix.getText(PacketState.textIndex, (byte) 127) + name + GameText.onIgnoreSuffix.getText(PacketState.textIndex, (byte) 126));
                                return;
                            }
                        }
                    }
                    // With mode -33 the format argument `mode ^ 0xffffffde` works out to 1, the
                    // same value used for every other name; the own-name check runs only after
                    // both list scans have passed.
                    if (NameUtil.formatName(GameClient.myPlayer.name, mode ^ 0xffffffde).equals(formatted))
                        RegionLoader.addChatMessage(4, mode ^ 0xffffb55d, GameText.ownNameMessage.getText(PacketState.textIndex, (byte) 126));
                    else {
                        // The request counter is bumped only on this path, after every check has
                        // passed.
                        Counters.friendRequestCount++;
                        PacketWriter.beginPacket((byte) 118, OutgoingOpcodes.addFriendOpcode);
                        // The length byte comes from `StringUtil.byteLength` of the name as typed,
                        // not the formatted form, and is written whatever the mode. The name bytes
                        // follow only when mode is -33.
                        ClientState.outBuffer.writeByte((byte) -82, StringUtil.byteLength(1, name));
                        if (mode == -33)
                            ClientState.outBuffer.writeString(name, -125);
                    }
                }
            }
        }
    }

    /**
     * Lays one texture on tile (x, y) of every level from 0 up to `plane` whose entry in `visible`
     * is true, or on every such level when `visible` is null. Each level receives the height gap
     * between itself and the given plane.
     */
    static final void drawTiles(GroundTexture texture, int plane, int x, int y, boolean[] visible) {
        // A reference comparison: nothing is drawn while the height maps are still the default
        // array object.
        if (SceneGround.heightMaps != SceneChunks.defaultHeightMaps) {
            // The reference height comes from the given plane, so `heightMaps[plane]` must be
            // non-null. Lower levels that are null are skipped.
            int height = SceneGround.heightMaps[plane].getHeight(x, y);
            for (int level = 0; level <= plane; level++) {
                if (visible == null || visible[level]) {
                    Ground ground = SceneGround.heightMaps[level];
                    if (ground != null)
                        ground.layTexture(texture, x, height - ground.getHeight(x, y), y, 0, false);
                }
            }
        }
    }

    /**
     * Drops both cached fields, which are then null for any later reader.
     */
    public static void clearCaches(int check) {
        cachedText = null;
        cachedValues = null;
        // Integer division throws ArithmeticException when `(67 - check) / 35` is 0, which happens
        // for every check from 33 to 101; both fields are already null by then. With check 0 the
        // divisor is 1 and the expression yields 48.
        int unused = 48 / ((67 - check) / 35);
    }

    /**
     * Both links start null, so a new node reports unlinked and `unlink` leaves it unchanged.
     */
    public DualNode() {

    }

    // Decodes one region update packet; positions are local offsets packed into a single byte.
    static final void handleSceneObjectPacket(int extra, IncommingOpcode type) {
        opcodeCount++;
        // Types are compared by reference against static opcode objects, and the first branch that
        // matches handles the packet. Each branch reads its fields in a fixed order, so the read
        // order must not change even where a value goes unused.
        if (ItemAmountUpdate.itemAmountPacket == type) {
            // Bits 4-6 hold the x offset and bits 0-2 the y offset inside the current chunk. For
            // example, 0x35 with chunkX 16 and chunkY 24 gives local (19, 29), and adding the
            // region base turns these into absolute coordinates.
            int position = Connection.inBuffer.readUnsignedByte((byte) -79);
            int localY = Node.chunkY - -(position & 7);
            int absoluteY = localY - -Region.regionBaseY;
            int localX = (7 & position >> 4) + ChunkPosition.chunkX;
            int absoluteX = ClientState.regionBaseX + localX;
            // All three shorts are read before the pile lookup, so the stream advances by the same
            // amount whether or not a pile exists.
            int itemId = Connection.inBuffer.readUnsignedShort((byte) -116);
            int oldAmount = Connection.inBuffer.readUnsignedShort((byte) -119);
            int newAmount = Connection.inBuffer.readUnsignedShort((byte) -115);
            if (GroundItemTable.groundItems != null) {
                // The key packs the plane above bit 28, y in bits 14-27 and x in the low 14 bits.
                // For example, plane 1, y 3200 and x 3100 give 268435456 + 52428800 + 3100 =
                // 320867356.
                GroundItemPile pile = (GroundItemPile) GroundItemTable.groundItems.get(25, PlaneState.plane << 28 | absoluteY << 14 | absoluteX);
                if (pile != null) {
                    for (GroundItem item = (GroundItem) pile.items.startHeadIteration((byte) 67); item != null; item = (GroundItem) pile.items.nextNode(-20740)) {
                        // Only the first item whose id (masked to 15 bits) and old amount both
                        // match is changed. It is unlinked and passed back to `addGroundItem` with
                        // the new amount rather than edited in place.
                        if (item.itemId == (0x7fff & itemId) && oldAmount == item.amount) {
                            item.unlink(30604);
                            item.amount = newAmount;
                            IncommingOpcode.addGroundItem(PlaneState.plane, (byte) -45, absoluteY, absoluteX, item);
                            break;
                        }
                    }
                    // The tile decoration is refreshed only when the tile lies inside the scene;
                    // an in-scene and an out-of-scene pile get the same item update.
                    if (localX >= 0 && localY >= 0 && SceneBounds.sizeX > localX && localY < SceneExtent.sizeY)
                        Bzip2Decompressor.applyTileDecoration(PlaneState.plane, localX, 0, localY);
                    return;
                }
            }
        } else if (GroundItems.addItemPacket == type) {
            int position = Connection.inBuffer.readUnsignedByte((byte) -96);
            int localY = (7 & position) + Node.chunkY;
            int absoluteY = Region.regionBaseY + localY;
            int localX = ChunkPosition.chunkX + ((position & 0x70) >> 4);
            int absoluteX = localX + ClientState.regionBaseX;
            // In this packet the amount comes before the item id, and it is read with the
            // LE-short-A variant.
            int amount = Connection.inBuffer.readUnsignedLEShortA((byte) 96);
            int itemId = Connection.inBuffer.readUnsignedShort((byte) -121);
            // The bounds result is kept as a 0/1 flag because it is used twice: once to decide
            // whether to add the item and once to decide whether to redraw the tile.
            int inScene = localX >= 0 && localY >= 0 && SceneBounds.sizeX > localX && SceneExtent.sizeY > localY ? 1 : 0;
            // Items outside the scene are still added when the render-mode check passes, but only
            // in-scene tiles get their decoration refreshed.
            if (inScene != 0 || Model.isRenderMode(RenderSettings.renderMode, 69)) {
                IncommingOpcode.addGroundItem(PlaneState.plane, (byte) -45, absoluteY, absoluteX, new GroundItem(itemId, amount));
                if (inScene != 0)
                    Bzip2Decompressor.applyTileDecoration(PlaneState.plane, localX, 0, localY);
            }
        } else if (type == ComponentDefinition.soundEffectPacket) {
            int position = Connection.inBuffer.readUnsignedByte((byte) -101);
            int localX = ChunkPosition.chunkX - -(7 & position >> 4);
            int localY = Node.chunkY + (position & 7);
            int soundId = Connection.inBuffer.readUnsignedShort((byte) -126);
            // 65535 is turned into -1 before the sound id is queued.
            if (soundId == 65535)
                soundId = -1;
            int soundInfo = Connection.inBuffer.readUnsignedByte((byte) -81);
            // The high nibble gives the range (0-15) and the low three bits give the loop count.
            // For example, 0x23 gives range 2 and 3 loops.
            int range = (soundInfo & 0xf7) >> 4;
            int loops = 7 & soundInfo;
            int delay = Connection.inBuffer.readUnsignedByte((byte) -93);
            int volume = Connection.inBuffer.readUnsignedByte((byte) -117);
            if (localX >= 0 && localY >= 0 && SceneBounds.sizeX > localX && localY < SceneExtent.sizeY) {
                int reach = range - -1;
                // The sound is only queued when the local player stands within a square of
                // half-width range+1 tiles around the source. For example, range 2 at x 10 covers x 7 to
                // 13.
                if (-reach + localX <= GameClient.myPlayer.posX[0] && GameClient.myPlayer.posX[0] <= reach + localX && -reach + localY <= GameClient.myPlayer.posY[0] && reach + localY >= GameClient.myPlayer.posY[0])
                    PendingSpawn.queueSound(volume, (localX << 16) + ((PlaneState.plane << 24) - (-(localY << 8) + -range)), loops, -20, soundId, false, delay);
            }
        } else if (type == DefinitionUpdates.definitionPacket) {
            // Reads an id and a one-byte value and hands the value to whatever `varpSource.lookup`
            // returns for that id, with no bounds or null check in between.
            int varbitId = Connection.inBuffer.readUnsignedShort((byte) -117);
            int value = Connection.inBuffer.readUnsignedByte((byte) -106);
            ClientState.varpSource.lookup(varbitId, (byte) 71).applyValue(value, (byte) 76);
        } else if (Projectiles.projectilePacket == type) {
            int position = Connection.inBuffer.readUnsignedByte((byte) -67);
            // Bit 7 is a flag passed on to the projectile. The source x comes from bits 3-5 and
            // the source y from bits 0-2, each added to the chunk origin.
            boolean flag = (0x80 & position) != 0;
            int srcX = ChunkPosition.chunkX + (position >> 3 & 7);
            int srcY = (position & 7) + Node.chunkY;
            // Destinations are the source plus signed byte offsets, so a target can lie up to 128
            // tiles away in either direction before the bounds test.
            int destX = srcX + Connection.inBuffer.readByte(false);
            int destY = srcY + Connection.inBuffer.readByte(false);
            int targetIndex = Connection.inBuffer.readShort(2);
            int graphicId = Connection.inBuffer.readUnsignedShort((byte) -124);
            // Each elevation byte is multiplied by 4 here and shifted left by 2 later, 16 times in
            // all; a byte of 10 becomes 160.
            int startElevation = Connection.inBuffer.readUnsignedByte((byte) -66) * 4;
            int endElevation = 4 * Connection.inBuffer.readUnsignedByte((byte) -68);
            int startDelay = Connection.inBuffer.readUnsignedShort((byte) -113);
            int endDelay = Connection.inBuffer.readUnsignedShort((byte) -114);
            int slope = Connection.inBuffer.readUnsignedByte((byte) -94);
            int distance = Connection.inBuffer.readUnsignedShort((byte) -127);
            if (slope == 255)
                slope = -1;
            // Both endpoints must lie inside the scene and the graphic id must not be 65535, or
            // the packet is read and dropped.
            if (srcX >= 0 && srcY >= 0 && SceneBounds.sizeX > srcX && srcY < SceneExtent.sizeY && destX >= 0 && destY >= 0 && SceneBounds.sizeX > destX && destY < SceneExtent.sizeY && graphicId != 65535) {
                // Tile coordinates become fine units at 512 per tile plus 256, the tile centre;
                // tile 5 maps to 2816.
                int targetY = destY * 512 - -256;
                int startHeight = startElevation << 2;
                int startDistance = distance << 2;
                int startY = 256 + 512 * srcY;
                int startX = 256 + srcX * 512;
                int endHeight = endElevation << 2;
                int targetX = 512 * destX + 256;
                // Start and end delays are turned into absolute cycles by adding the current
                // `GameClock.cycle`.
                Projectile projectile = new Projectile(graphicId, PlaneState.plane, startX, startY, startHeight, GameClock.cycle + startDelay, GameClock.cycle + endDelay, slope, startDistance, targetIndex, endHeight, flag);
                // The target height is the sampled ground height at the target point minus the end
                // height.
                projectile.setTarget(targetY, NameEntry.sampleHeight(targetX, -1, PlaneState.plane, targetY) + -endHeight, GameClock.cycle + startDelay, -125, targetX);
                ProjectileList.projectiles.insertAfterHead(new ProjectileNode(projectile), 31316);
            }
        } else if (ObjectRemoval.removeObjectPacket == type) {
            // Uses the A-variant byte read. The position byte has the same layout as in the
            // ground-item packets.
            int position = Connection.inBuffer.readUnsignedByteA(-109);
            int localX = (7 & position >> 4) + ChunkPosition.chunkX;
            int localY = Node.chunkY - -(position & 7);
            int info = Connection.inBuffer.readUnsignedByteA(-114);
            // The upper six bits give the object type and the low two the rotation. For example,
            // 46 gives type 11 and rotation 2, and the type then picks its slot from
            // `ObjectSlots.slotForType`.
            int objectType = info >> 2;
            int rotation = info & 3;
            int slot = ObjectSlots.slotForType[objectType];
            // The && pair binds tighter than ||, so a passing render-mode check alone is enough
            // even for tiles outside the scene. The -1 in the object-id position is where the
            // add-object branch passes the id it read.
            if (Model.isRenderMode(RenderSettings.renderMode, extra ^ 0xffffffad) || localX >= 0 && localY >= 0 && SceneBounds.sizeX > localX && localY < SceneExtent.sizeY)
                ClientState.updateObject(localX, rotation, slot, (byte) -58, objectType, -1, -1, 0, localY, PlaneState.plane);
        } else if (type == PacketParser.removeItemPacket) {
            // Here the item id comes before the position byte, unlike the other ground-item
            // packets.
            int itemId = Connection.inBuffer.readUnsignedLEShortA((byte) 96);
            int position = Connection.inBuffer.readUnsignedByteA(-118);
            int localY = Node.chunkY - -(position & 7);
            int absoluteY = Region.regionBaseY + localY;
            int localX = ChunkPosition.chunkX + (position >> 4 & 7);
            int absoluteX = localX + ClientState.regionBaseX;
            GroundItemPile pile = (GroundItemPile) GroundItemTable.groundItems.get(extra ^ 0xffffffdc, PlaneState.plane << 28 | absoluteY << 14 | absoluteX);
            if (pile != null) {
                // With extra -1, `extra - 20739` is -20740, the same value used in the
                // amount-update loop.
                for (GroundItem item = (GroundItem) pile.items.startHeadIteration((byte) 104); item != null; item = (GroundItem) pile.items.nextNode(extra - 20739)) {
                    // The first item with a matching 15-bit id is removed whatever its amount.
                    if (item.itemId == (0x7fff & itemId)) {
                        item.unlink(30604);
                        break;
                    }
                }
                // A pile left with no items is itself unlinked from the table.
                if (pile.items.isEmpty(-1))
                    pile.unlink(30604);
                if (localX >= 0 && localY >= 0 && SceneBounds.sizeX > localX && localY < SceneExtent.sizeY)
                    Bzip2Decompressor.applyTileDecoration(PlaneState.plane, localX, extra + 1, localY);
                return;
            }
        } else if (type == Bzip2Decompressor.tileTextPacket) {
            // The first byte is read and discarded, which keeps the rest of the payload aligned.
            Connection.inBuffer.readUnsignedByte((byte) -63);
            int position = Connection.inBuffer.readUnsignedByte((byte) -87);
            int localX = ChunkPosition.chunkX + (7 & position >> 4);
            int localY = (7 & position) + Node.chunkY;
            int duration = Connection.inBuffer.readUnsignedShort((byte) -120);
            int height = Connection.inBuffer.readUnsignedByte((byte) -121);
            int colour = Connection.inBuffer.readInt(extra ^ 0xffffff86);
            // The string is read last, inside the call's argument list, after the duration, height
            // and colour have been consumed.
            GroundItems.handlePositionedEvent((byte) -111, Connection.inBuffer.readString(false), duration, localY, colour, localX, height, PlaneState.plane);
        } else if (type == PairedSampleWriter.glyphInfo) {
            int position = Connection.inBuffer.readUnsignedByte((byte) -96);
            // This packet uses half-tile units: chunk coordinates are doubled and full four-bit
            // offsets (0-15) are added. Points become fine units at 256 per unit with no centring
            // offset, and bounds are checked against doubled scene sizes.
            int srcX = 2 * ChunkPosition.chunkX - -((position & 0xf4) >> 4);
            int srcY = (position & 0xf) + Node.chunkY * 2;
            boolean flag = Connection.inBuffer.readUnsignedByte((byte) -123) != 0;
            int destX = Connection.inBuffer.readByte(false) + srcX;
            int destY = Connection.inBuffer.readByte(false) + srcY;
            int targetIndex = Connection.inBuffer.readShort(2);
            int graphicId = Connection.inBuffer.readUnsignedShort((byte) -120);
            int startElevation = 4 * Connection.inBuffer.readUnsignedByte((byte) -117);
            int endElevation = 4 * Connection.inBuffer.readUnsignedByte((byte) -67);
            int startDelay = Connection.inBuffer.readUnsignedShort((byte) -126);
            int endDelay = Connection.inBuffer.readUnsignedShort((byte) -120);
            int slope = Connection.inBuffer.readUnsignedByte((byte) -114);
            int distance = Connection.inBuffer.readUnsignedShort((byte) -115);
            if (slope == 255)
                slope = -1;
            // Source and destination are both checked against doubled scene sizes, and a graphic
            // id of 65535 still drops the projectile.
            if (srcX >= 0 && srcY >= 0 && 2 * SceneBounds.sizeX > srcX && 2 * SceneBounds.sizeX > srcY && destX >= 0 && destY >= 0 && SceneExtent.sizeY * 2 > destX && destY < 2 * SceneExtent.sizeY && graphicId != 65535) {
                int startDistance = distance << 2;
                int targetY = destY * 256;
                int startHeight = startElevation << 2;
                int startY = srcY * 256;
                int targetX = 256 * destX;
                int endHeight = endElevation << 2;
                Projectile projectile = new Projectile(graphicId, PlaneState.plane, 256 * srcX, startY, startHeight, startDelay - -GameClock.cycle, GameClock.cycle + endDelay, slope, startDistance, targetIndex, endHeight, flag);
                projectile.setTarget(targetY, NameEntry.sampleHeight(targetX, -1, PlaneState.plane, targetY) - endHeight, GameClock.cycle + startDelay, 90, targetX);
                ProjectileList.projectiles.insertAfterHead(new ProjectileNode(projectile), 31316);
            }
        } else if (type == ObjectDefinition2.glyphInfo) {
            // The fields come in a fixed interleaved order: x offset, position, info, z offset,
            // entity index, object id, second x offset, end delay, second z offset, start delay.
            // Each read uses the variant the sender encoded with.
            byte offsetX2 = Connection.inBuffer.readByteA(11923);
            int position = Connection.inBuffer.readUnsignedByteS((byte) -31);
            // The 0x7a mask keeps bits 4-6 after the shift, so the x offset is still 0-7.
            int localX = ChunkPosition.chunkX - -((0x7a & position) >> 4);
            int localY = Node.chunkY - -(position & 7);
            int info = Connection.inBuffer.readUnsignedByteA(-126);
            int objectType = info >> 2;
            int rotation = info & 3;
            byte offsetZ1 = Connection.inBuffer.readByteA(11923);
            int entityIndex = Connection.inBuffer.readLEShortA(8);
            int objectId = Connection.inBuffer.readUnsignedLEShort(0);
            byte offsetX1 = Connection.inBuffer.readByteA(11923);
            // With extra -1, `extra + 1` is 0, the same argument passed to the object-id read just
            // above.
            int endDelay = Connection.inBuffer.readUnsignedLEShort(extra + 1);
            byte offsetZ2 = Connection.inBuffer.readByte(false);
            int startDelay = Connection.inBuffer.readUnsignedLEShort(extra + 1);
            // All fields are read before this check, so the input stream stays aligned even when
            // no object is attached.
            if (!ToolkitHolder.toolkit.isLowDetail())
                GlBuffer.attachObject(startDelay, objectId, offsetX1, localX, PlaneState.plane, offsetX2, offsetZ1, endDelay, (byte) -116, objectType, offsetZ2, entityIndex, rotation, localY);
        } else if (type == ObjectAnimations.objectAnimationPacket) {
            // 65535 is mapped to -1 before being passed to `animateObject`. This branch applies no
            // scene-bounds check of its own.
            int animId = Connection.inBuffer.readUnsignedShortA(false);
            if (animId == 65535)
                animId = -1;
            int position = Connection.inBuffer.readUnsignedByteC(extra + 126);
            int localX = ChunkPosition.chunkX - -((position & 0x72) >> 4);
            int localY = (7 & position) + Node.chunkY;
            int info = Connection.inBuffer.readUnsignedByteA(-116);
            int objectType = info >> 2;
            int rotation = 3 & info;
            int slot = ObjectSlots.slotForType[objectType];
            ObjectAnimator.animateObject(animId, localX, rotation, localY, (byte) -98, PlaneState.plane, slot, objectType);
        } else if (TileGraphics.tileGraphicPacket == type) {
            int position = Connection.inBuffer.readUnsignedByte((byte) -115);
            // Mask 0x72 keeps bits 4-6, giving the usual 0-7 x offset.
            int localX = ChunkPosition.chunkX + ((0x72 & position) >> 4);
            int localY = (7 & position) + Node.chunkY;
            int graphicId = Connection.inBuffer.readUnsignedShort((byte) -115);
            int height = Connection.inBuffer.readUnsignedByte((byte) -69);
            int delay = Connection.inBuffer.readUnsignedShort((byte) -115);
            int rotation = Connection.inBuffer.readUnsignedByte((byte) -102);
            if (localX >= 0 && localY >= 0 && SceneBounds.sizeX > localX && SceneExtent.sizeY > localY) {
                int fineX = 512 * localX + 256;
                int fineY = localY * 512 + 256;
                int drawPlane = PlaneState.plane;
                // Below the top plane, a tile with the bridge flag draws the graphic one plane
                // higher, while the height is still sampled on the current plane.
                if (drawPlane < 3)
                    if (TileFlags.hasBridge(localY, extra + 3551, localX))
                        drawPlane++;
                // When `ZenTileFx.tileGraphic` returns true, no `SpotGraphic` is created.
                if (!ZenTileFx.tileGraphic(graphicId, delay, fineX, fineY, height)) {
                    // The graphic's y position is the sampled ground height minus the packet's
                    // height byte, and its tile span is the single tile, with x and y each passed
                    // twice.
                    SpotGraphic graphic = new SpotGraphic(graphicId, delay, GameClock.cycle, PlaneState.plane, drawPlane, fineX, -height + NameEntry.sampleHeight(fineX, -1, PlaneState.plane, fineY), fineY, localX, localX, localY, localY, rotation);
                    Node.graphics.insertAfterHead(new GraphicNode(graphic), 31316);
                }
            }
        } else if (AreaSoundEffects.areaSoundEffectPacket == type) {
            // Follows the same steps as the earlier sound branch: 65535 becomes -1, the range
            // comes from the high nibble and the loops from the low three bits. The sound is
            // queued only when the player is within range + 1 tiles.
            int position = Connection.inBuffer.readUnsignedByte((byte) -108);
            int localX = ((0x7b & position) >> 4) + ChunkPosition.chunkX;
            int localY = (7 & position) + Node.chunkY;
            int soundId = Connection.inBuffer.readUnsignedShort((byte) -118);
            if (soundId == 65535)
                soundId = -1;
            int soundInfo = Connection.inBuffer.readUnsignedByte((byte) -119);
            int range = (soundInfo & 0xfa) >> 4;
            int loops = soundInfo & 7;
            int delay = Connection.inBuffer.readUnsignedByte((byte) -93);
            int volume = Connection.inBuffer.readUnsignedByte((byte) -87);
            if (localX >= 0 && localY >= 0 && localX < SceneBounds.sizeX && SceneExtent.sizeY > localY) {
                int reach = 1 + range;
                if (-reach + localX <= GameClient.myPlayer.posX[0] && GameClient.myPlayer.posX[0] <= localX - -reach && localY + -reach <= GameClient.myPlayer.posY[0] && reach + localY >= GameClient.myPlayer.posY[0])
                    PendingSpawn.queueSound(volume, range + ((PlaneState.plane << 24) + (localX << 16)) + (localY << 8), loops, -20, soundId, false, delay);
            }
        } else if (EntityProjectiles.entityProjectilePacket == type) {
            int position = Connection.inBuffer.readUnsignedByte((byte) -96);
            // Half-tile coordinates as in the earlier half-tile branch, with both nibbles used in
            // full.
            int srcX = (position >> 4 & 0xf) + 2 * ChunkPosition.chunkX;
            int srcY = (position & 0xf) + Node.chunkY * 2;
            boolean flag = Connection.inBuffer.readUnsignedByte((byte) -96) != 0;
            int destX = Connection.inBuffer.readByte(false) + srcX;
            int destY = Connection.inBuffer.readByte(false) + srcY;
            int sourceIndex = Connection.inBuffer.readShort(2);
            int targetIndex = Connection.inBuffer.readShort(2);
            int graphicId = Connection.inBuffer.readUnsignedShort((byte) -124);
            // Unlike the end elevation, the start elevation is a signed byte and is not multiplied
            // by 4; it is only shifted left by 2 later.
            byte startElevation = Connection.inBuffer.readByte(false);
            int endElevation = 4 * Connection.inBuffer.readUnsignedByte((byte) -103);
            int startDelay = Connection.inBuffer.readUnsignedShort((byte) -113);
            int endDelay = Connection.inBuffer.readUnsignedShort((byte) -117);
            int slope = Connection.inBuffer.readUnsignedByte((byte) -95);
            if (slope == 255)
                slope = -1;
            int distance = Connection.inBuffer.readUnsignedShort((byte) -113);
            if (srcX >= 0 && srcY >= 0 && SceneBounds.sizeX * 2 > srcX && 2 * SceneBounds.sizeX > srcY && destX >= 0 && destY >= 0 && destX < 2 * SceneExtent.sizeY && destY < SceneExtent.sizeY * 2 && graphicId != 65535) {
                int startX = srcX * 256;
                int targetY = destY * 256;
                int targetX = destX * 256;
                int endHeight = endElevation << 2;
                int startHeight = startElevation << 2;
                int startDistance = distance << 2;
                int startY = srcY * 256;
                // An index of 0 means no source entity, so the start point stays at the packet
                // position.
                if (sourceIndex != 0) {
                    Mob source = null;
                    int attachSlot;
                    // Negative values refer to players, positive ones to npcs; the top bits select the attachment point.
                    if (sourceIndex < 0) {
                        // For a negative index, value is -index - 1; for example, -2050 gives
                        // 2049, which is index 1 and slot 1. The local player's own index goes to
                        // `myPlayer` instead of the players array.
                        int value = -1 + -sourceIndex;
                        int index = 0x7ff & value;
                        attachSlot = 0xf & value >> 11;
                        if (ClientState.localPlayerIndex != index)
                            source = TextureLoader.players[index];
                        else
                            source = GameClient.myPlayer;
                    } else {
                        // For a positive index, value is index - 1; for example, 4097 gives 4096,
                        // which is index 0 and slot 2. An npc missing from the table leaves
                        // `source` null.
                        int value = sourceIndex - 1;
                        int index = 0x7ff & value;
                        attachSlot = value >> 11 & 0xf;
                        NpcNode node = (NpcNode) SoundSettings.npcTable.get(17, index);
                        if (node != null)
                            source = node.npc;
                    }
                    if (source != null) {
                        ObjectDefinition definition = source.getDefinition(5832);
                        // A definition without point tables, or without an entry for that slot,
                        // leaves the start point unadjusted.
                        if (definition.pointTables != null && definition.pointTables[attachSlot] != null) {
                            int pointX = definition.pointTables[attachSlot][0];
                            int pointY = definition.pointTables[attachSlot][2];
                            int angle = source.orientation.getAngle(1);
                            int sin = SinTable.sine[angle];
                            int cos = SinTable.cosine[angle];
                            // The attach point is rotated by the entity's orientation in fixed
                            // point with 14 fractional bits. If the tables hold sine 0 and cosine
                            // 16384 for the angle, the point is added unchanged.
                            int rotatedX = pointY * sin - -(cos * pointX) >> 14;
                            int rotatedY = -(sin * pointX) + cos * pointY >> 14;
                            startY += rotatedY;
                            startX += rotatedX;
                            // The point's middle component is subtracted from the start height.
                            startHeight -= definition.pointTables[attachSlot][1];
                        }
                    }
                }
                Projectile projectile = new Projectile(graphicId, PlaneState.plane, startX, startY, startHeight, GameClock.cycle + startDelay, GameClock.cycle + endDelay, slope, startDistance, targetIndex, endHeight, flag);
                projectile.setTarget(targetY, -endHeight + NameEntry.sampleHeight(targetX, -1, PlaneState.plane, targetY), GameClock.cycle + startDelay, 68, targetX);
                ProjectileList.projectiles.insertAfterHead(new ProjectileNode(projectile), 31316);
            }
        } else if (PrivateItems.privateItemPacket == type) {
            // The owner index, item id and amount all come before the position byte.
            int ownerIndex = Connection.inBuffer.readUnsignedLEShort(0);
            int itemId = Connection.inBuffer.readUnsignedLEShort(0);
            int amount = Connection.inBuffer.readUnsignedLEShortA((byte) 96);
            int position = Connection.inBuffer.readUnsignedByte((byte) -69);
            int localY = Node.chunkY - -(7 & position);
            int absoluteY = localY + Region.regionBaseY;
            int localX = (position >> 4 & 7) + ChunkPosition.chunkX;
            int absoluteX = localX - -ClientState.regionBaseX;
            // The item is added only when its owner index is not the local player's index.
            if (ownerIndex != ClientState.localPlayerIndex) {
                int inScene = localX >= 0 && localY >= 0 && SceneBounds.sizeX > localX && localY < SceneExtent.sizeY ? 1 : 0;
                if (inScene != 0 || Model.isRenderMode(RenderSettings.renderMode, 106)) {
                    IncommingOpcode.addGroundItem(PlaneState.plane, (byte) -45, absoluteY, absoluteX, new GroundItem(itemId, amount));
                    if (inScene != 0)
                        Bzip2Decompressor.applyTileDecoration(PlaneState.plane, localX, 0, localY);
                }
            }
        } else if (type == ObjectSpawns.addObjectPacket) {
            // Uses the C-variant reads for both the position and info bytes; the object id comes
            // last as a plain unsigned short.
            int position = Connection.inBuffer.readUnsignedByteC(107);
            int localX = ChunkPosition.chunkX + (position >> 4 & 7);
            int localY = (7 & position) + Node.chunkY;
            int info = Connection.inBuffer.readUnsignedByteC(extra ^ 0xffffff8b);
            int objectType = info >> 2;
            int rotation = info & 3;
            int slot = ObjectSlots.slotForType[objectType];
            int objectId = Connection.inBuffer.readUnsignedShort((byte) -113);
            // As in the removal branch, the render-mode check alone lets an object outside the
            // scene through. Here the read object id is passed instead of -1.
            if (Model.isRenderMode(RenderSettings.renderMode, 72) || localX >= 0 && localY >= 0 && SceneBounds.sizeX > localX && localY < SceneExtent.sizeY)
                ClientState.updateObject(localX, rotation, slot, (byte) -58, objectType, -1, objectId, 0, localY, PlaneState.plane);
        } else if (type == LocChanges.timedChangePacket) {
            int position = Connection.inBuffer.readUnsignedByte((byte) -79);
            int info = Connection.inBuffer.readUnsignedByte((byte) -79);
            // Nothing is applied now: the change is queued with its plane, tile, shape, rotation
            // and cycle window.
            PendingLocChange change = new PendingLocChange();
            change.plane = PlaneState.plane;
            change.x = ChunkPosition.chunkX + (position >> 4 & 7);
            change.y = Node.chunkY + (position & 7);
            change.shape = info >> 2;
            change.rotation = info & 3;
            // One id is stored as both `locId` and `modelId`.
            change.locId = change.modelId = Connection.inBuffer.readUnsignedShort((byte) -116);
            // The start is the current cycle plus a delay, and the end is the start plus a
            // duration. For example, cycle 1000 with 5 and 20 gives a start of 1005 and an end of
            // 1025.
            change.startCycle = GameClock.cycle + Connection.inBuffer.readUnsignedShort((byte) -116);
            change.endCycle = change.startCycle + Connection.inBuffer.readUnsignedShort((byte) -116);
            // Changes are appended, so the pending list keeps the order the packets arrived in.
            LocChanges.pending.addLast(true, change);
        } else {
            // An unmatched type reads no payload. It is reported with the "T3 - " prefix and its
            // string form, and the session is logged out at the end.
            ErrorReporter.report("T3 - " + type, (byte) 47, null);
            if (extra != -1) {
                handleSceneObjectPacket(-22, null);
            }
            Session.logout(1000000, false);
        }
    }
}
