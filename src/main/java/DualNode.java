class DualNode extends GameObjectBase {
    static String cachedText;
    static int unlinkCount;
    static int currentIndex = -1;
    static int opcodeCount;
    DualNode previous;
    DualNode next;
    static int resetCount;
    long secondaryKey;
    static int checkCount;
    static int[] cachedValues;
    static int limit = 500;
    static int friendAddCount;

    /**
     * Removal works only from a linked node. It assumes next is set whenever previous is, so the
     * neighbours can be joined directly.
     */
    final void unlink(int unused) {
        unlinkCount++;
        if (previous != null) {
            if (unused != -29226)
                secondaryKey = -41L;
            previous.next = next;
            next.previous = previous;
            // Clearing both links marks the node as unlinked, so a second unlink does nothing.
            next = null;
            previous = null;
        }
    }

    final boolean isLinked(byte threshold) {
        checkCount++;
        if (threshold < 77)
            return true;
        if (previous == null)
            return false;
        return true;
    }

    static final void reset(int state) {
        MenuFlagHolder.menuOpen = false;
        resetCount++;
        SceneLoader.invalidateRegion(MenuSize.height, MenuOrigin.y, StringList.panelX, MenuLayout.width, -29041);
        if (state != 7)
            limit = 84;
    }

    // Checks the name against the friend and ignore lists before sending the add-friend request.
    static final void addFriend(byte mode, String s) {
        friendAddCount++;
        if (s != null) {
            if (((FriendList.friendCount >= 200) && !VersionInfo.memberFlag) || (FriendList.friendCount >= 200)) {
                RegionLoader.addChatMessage(4, 19074, GameText.friendListFull.getText(PacketState.textIndex, (byte) 126));
                String s1 = GameText.friendListFullExtra.getText(PacketState.textIndex, (byte) 127);
                if (s1 != null)
                    RegionLoader.addChatMessage(4, 19074, s1);
            } else {
                // Names are compared in formatted form on both sides; a name that formats to null
                // is never matched.
                String s1 = NameUtil.formatName(s, 1);
                if (s1 != null) {
                    for (int i = 0; FriendList.friendCount > i; i++) {
                        String s2 = NameUtil.formatName(FriendNames.names[i], 1);
                        if (s2 != null && s2.equals(s1)) {
                            RegionLoader.addChatMessage(4, 19074, s + GameText.alreadyFriendSuffix.getText(PacketState.textIndex, (byte) 125));
                            return;
                        }
                        // Earlier names of list entries block the add as well as current ones.
                        if (FriendHistory.previousNames[i] != null) {
                            String s3 = NameUtil.formatName(FriendHistory.previousNames[i], 1);
                            if (s3 != null && s3.equals(s1)) {
                                RegionLoader.addChatMessage(4, 19074, s + GameText.alreadyFriendSuffix.getText(PacketState.textIndex, (byte) 127));
                                return;
                            }
                        }
                    }
                    for (int i = 0; IgnoreState.ignoreCount > i; i++) {
                        String s2 = NameUtil.formatName(IgnoreNameList.ignoreNames[i], 1);
                        if (s2 != null && s2.equals(s1)) {
                            RegionLoader.addChatMessage(4, 19074, GameText.onIgnorePrefix.getText(PacketState.textIndex, (byte) 125) + s + GameText.onIgnoreSuffix.getText(PacketState.textIndex, (byte) 125));
                            return;
                        }
                        if (IgnoreEntry.previousNames[i] != null) {
                            String s3 = NameUtil.formatName(IgnoreEntry.previousNames[i], 1);
                            if (s3 != null && s3.equals(s1)) {
                                RegionLoader.addChatMessage(4, 19074, GameText.onIgnorePrefix.getText(PacketState.textIndex, (byte) 127) + s + GameText.onIgnoreSuffix.getText(PacketState.textIndex, (byte) 126));
                                return;
                            }
                        }
                    }
                    // When mode is -33, this argument is 1 and the message code below is 19074,
                    // matching the other chat calls.
                    if (NameUtil.formatName(GameClient.myPlayer.name, mode ^ 0xffffffde).equals(s1))
                        RegionLoader.addChatMessage(4, mode ^ 0xffffb55d, GameText.ownNameMessage.getText(PacketState.textIndex, (byte) 126));
                    else {
                        Counters.unusedCount1++;
                        PacketWriter.beginPacket((byte) 118, OutgoingOpcodes.addFriendOpcode);
                        // The length byte is always written, and the name itself follows only when
                        // mode is -33.
                        ClientState.outBuffer.writeByte((byte) -82, StringUtil.byteLength(1, s));
                        if (mode == -33)
                            ClientState.outBuffer.writeString(s, -125);
                    }
                }
            }
        }
    }

    static final void drawTiles(w texture, int plane, int x, int y, boolean[] visible) {
        // Nothing is drawn while the default height maps are in use.
        if (SceneGround.heightMaps != fa.defaultHeightMaps) {
            // The height at the given plane is the reference. Each level up to that plane is drawn
            // shifted by the reference minus its own height.
            int height = SceneGround.heightMaps[plane].sa(x, y);
            for (int level = 0; level <= plane; level++) {
                // A null visibility array draws every level.
                if (visible == null || visible[level]) {
                    d camera = SceneGround.heightMaps[level];
                    if (camera != null)
                        camera.FA(texture, x, height - camera.sa(x, y), y, 0, false);
                }
            }
        }
    }

    public static void clearCaches(int i) {
        cachedText = null;
        cachedValues = null;
        int unused = 48 / ((67 - i) / 35);
    }

    public DualNode() {

    }

    // Decodes one region update packet; positions are local offsets packed into a single byte.
    static final void handleSceneObjectPacket(int extra, IncommingOpcode type) {
        opcodeCount++;
        if (ItemAmountUpdate.itemAmountPacket == type) {
            int readUnsignedByte = Connection.inBuffer.readUnsignedByte((byte) -79);
            // The position byte holds an x offset in bits 4-6 and a y offset in bits 0-2, each
            // 0-7, added to the chunk base. For example, 0x35 gives x+3, y+5. Subtracting a
            // negation is plain addition.
            int i1 = Node.chunkY - -(readUnsignedByte & 7);
            int i2 = i1 - -Region.regionBaseY;
            int i3 = (7 & readUnsignedByte >> 4) + ChunkPosition.chunkX;
            int i4 = ClientState.regionBaseX + i3;
            int readUnsignedShort = Connection.inBuffer.readUnsignedShort((byte) -116);
            int readUnsignedShort1 = Connection.inBuffer.readUnsignedShort((byte) -119);
            int readUnsignedShort2 = Connection.inBuffer.readUnsignedShort((byte) -115);
            if (GroundItemTable.groundItems != null) {
                // Pile key packs plane into bits 28 and up, y into bits 14-27 and x into bits
                // 0-13. For example, plane 1, y 3200, x 3100 gives 320867356. Fields only stay
                // apart while x and y are below 16384.
                GroundItemPile sub = (GroundItemPile) GroundItemTable.groundItems.get(25, PlaneState.plane << 28 | i2 << 14 | i4);
                if (sub != null) {
                    for (GroundItem sub1 = (GroundItem) sub.items.startHeadIteration((byte) 67); sub1 != null; sub1 = (GroundItem) sub.items.nextNode(-20740)) {
                        // The top bit of the first short is masked off before comparing with the
                        // stored width.
                        if (sub1.width == (0x7fff & readUnsignedShort) && readUnsignedShort1 == sub1.height) {
                            sub1.unlink(30604);
                            sub1.height = readUnsignedShort2;
                            // The item is unlinked before its height changes and is then re-added
                            // through addGroundItem.
                            IncommingOpcode.addGroundItem(PlaneState.plane, (byte) -45, i2, i4, sub1);
                            break;
                        }
                    }
                    // The tile is only redecorated when it lies inside the scene.
                    if (i3 >= 0 && i1 >= 0 && SceneBounds.sizeX > i3 && i1 < SceneExtent.sizeY)
                        Bzip2Decompressor.applyTileDecoration(PlaneState.plane, i3, 0, i1);
                    return;
                }
            }
        } else if (GroundItems.addItemPacket == type) {
            int readUnsignedByte = Connection.inBuffer.readUnsignedByte((byte) -96);
            int i1 = (7 & readUnsignedByte) + Node.chunkY;
            int i2 = Region.regionBaseY + i1;
            int i3 = ChunkPosition.chunkX + ((readUnsignedByte & 0x70) >> 4);
            int i4 = i3 + ClientState.regionBaseX;
            int readUnsignedLEShortA = Connection.inBuffer.readUnsignedLEShortA((byte) 96);
            int readUnsignedShort = Connection.inBuffer.readUnsignedShort((byte) -121);
            int i5 = i3 >= 0 && i1 >= 0 && SceneBounds.sizeX > i3 && SceneExtent.sizeY > i1 ? 1 : 0;
            // An off-scene item is still stored when the render-mode check passes, but only an
            // on-scene tile is redecorated.
            if (i5 != 0 || ba.isRenderMode(RenderSettings.renderMode, 69)) {
                IncommingOpcode.addGroundItem(PlaneState.plane, (byte) -45, i2, i4, new GroundItem(readUnsignedShort, readUnsignedLEShortA));
                if (i5 != 0)
                    Bzip2Decompressor.applyTileDecoration(PlaneState.plane, i3, 0, i1);
            }
        } else if (type == ComponentDefinition.glyphInfo) {
            int readUnsignedByte = Connection.inBuffer.readUnsignedByte((byte) -101);
            int i1 = ChunkPosition.chunkX - -(7 & readUnsignedByte >> 4);
            int i2 = Node.chunkY + (readUnsignedByte & 7);
            int readUnsignedShort = Connection.inBuffer.readUnsignedShort((byte) -126);
            // The all-ones value is replaced by -1 before use.
            if (readUnsignedShort == 65535)
                readUnsignedShort = -1;
            int readUnsignedByte1 = Connection.inBuffer.readUnsignedByte((byte) -81);
            // The shift leaves the high nibble, 0-15, and the low three bits form a separate
            // field.
            int i3 = (readUnsignedByte1 & 0xf7) >> 4;
            int i4 = 7 & readUnsignedByte1;
            int readUnsignedByte2 = Connection.inBuffer.readUnsignedByte((byte) -93);
            int readUnsignedByte3 = Connection.inBuffer.readUnsignedByte((byte) -117);
            if (i1 >= 0 && i2 >= 0 && SceneBounds.sizeX > i1 && i2 < SceneExtent.sizeY) {
                int i5 = i3 - -1;
                // The sound is only queued when the local player stands within a square of
                // half-width i3+1 tiles around the source. For example, i3 2 at x 10 covers x 7 to
                // 13.
                if (-i5 + i1 <= GameClient.myPlayer.posX[0] && GameClient.myPlayer.posX[0] <= i5 + i1 && -i5 + i2 <= GameClient.myPlayer.posY[0] && i5 + i2 >= GameClient.myPlayer.posY[0])
                    PendingSpawn.queueSound(readUnsignedByte3, (i1 << 16) + ((PlaneState.plane << 24) - (-(i2 << 8) + -i3)), i4, -20, readUnsignedShort, false, readUnsignedByte2);
            }
        } else if (type == DefinitionUpdates.definitionPacket) {
            int readUnsignedShort = Connection.inBuffer.readUnsignedShort((byte) -117);
            int readUnsignedByte = Connection.inBuffer.readUnsignedByte((byte) -106);
            ClientState.varpSource.lookup(readUnsignedShort, (byte) 71).applyValue(readUnsignedByte, (byte) 76);
        } else if (Projectiles.projectilePacket == type) {
            int readUnsignedByte = Connection.inBuffer.readUnsignedByte((byte) -67);
            // Bit 7 is a flag, bits 3-5 the x offset and bits 0-2 the y offset.
            boolean z = (0x80 & readUnsignedByte) != 0;
            int i1 = ChunkPosition.chunkX + (readUnsignedByte >> 3 & 7);
            int i2 = (readUnsignedByte & 7) + Node.chunkY;
            // Signed byte deltas from the source tile give the destination tile.
            int i3 = i1 + Connection.inBuffer.readByte(false);
            int i4 = i2 + Connection.inBuffer.readByte(false);
            int readShort = Connection.inBuffer.readShort(2);
            int readUnsignedShort = Connection.inBuffer.readUnsignedShort((byte) -124);
            // Each byte is multiplied by 4 here and shifted left by 2 again below, so a raw 10
            // becomes 160.
            int i5 = Connection.inBuffer.readUnsignedByte((byte) -66) * 4;
            int i6 = 4 * Connection.inBuffer.readUnsignedByte((byte) -68);
            int readUnsignedShort1 = Connection.inBuffer.readUnsignedShort((byte) -113);
            int readUnsignedShort2 = Connection.inBuffer.readUnsignedShort((byte) -114);
            int readUnsignedByte1 = Connection.inBuffer.readUnsignedByte((byte) -94);
            int readUnsignedShort3 = Connection.inBuffer.readUnsignedShort((byte) -127);
            if (readUnsignedByte1 == 255)
                readUnsignedByte1 = -1;
            // Both source and destination tiles must be inside the scene, and the id must not be
            // 65535.
            if (i1 >= 0 && i2 >= 0 && SceneBounds.sizeX > i1 && i2 < SceneExtent.sizeY && i3 >= 0 && i4 >= 0 && SceneBounds.sizeX > i3 && i4 < SceneExtent.sizeY && readUnsignedShort != 65535) {
                // Tiles become fine units of 512 per tile, plus 256 for the tile centre. For
                // example, tile 5 becomes 2816.
                int i7 = i4 * 512 - -256;
                int i8 = i5 << 2;
                int i9 = readUnsignedShort3 << 2;
                int i10 = 256 + 512 * i2;
                int i11 = 256 + i1 * 512;
                int i12 = i6 << 2;
                int i13 = 512 * i3 + 256;
                Projectile sub = new Projectile(readUnsignedShort, PlaneState.plane, i11, i10, i8, GameClock.cycle + readUnsignedShort1, GameClock.cycle + readUnsignedShort2, readUnsignedByte1, i9, readShort, i12, z);
                // The target height is the ground height at the destination minus the scaled
                // second byte.
                sub.setTarget(i7, NameEntry.sampleHeight(i13, -1, PlaneState.plane, i7) + -i12, GameClock.cycle + readUnsignedShort1, -125, i13);
                ProjectileList.projectiles.insertAfterHead(new ProjectileNode(sub), 31316);
            }
        } else if (ObjectRemoval.removeObjectPacket == type) {
            int readUnsignedByteA = Connection.inBuffer.readUnsignedByteA(-109);
            int i1 = (7 & readUnsignedByteA >> 4) + ChunkPosition.chunkX;
            int i2 = Node.chunkY - -(readUnsignedByteA & 7);
            int readUnsignedByteA1 = Connection.inBuffer.readUnsignedByteA(-114);
            // The upper six bits give the type, which selects the slot, and the low two bits are
            // passed on separately.
            int i3 = readUnsignedByteA1 >> 2;
            int i4 = readUnsignedByteA1 & 3;
            int i5 = ObjectSlots.slotForType[i3];
            // A render-mode match lets the update through even for tiles outside the scene.
            if (ba.isRenderMode(RenderSettings.renderMode, extra ^ 0xffffffad) || i1 >= 0 && i2 >= 0 && SceneBounds.sizeX > i1 && i2 < SceneExtent.sizeY)
                ClientState.updateObject(i1, i4, i5, (byte) -58, i3, -1, -1, 0, i2, PlaneState.plane);
        } else if (type == PacketParser.removeItemPacket) {
            int readUnsignedLEShortA = Connection.inBuffer.readUnsignedLEShortA((byte) 96);
            int readUnsignedByteA = Connection.inBuffer.readUnsignedByteA(-118);
            int i1 = Node.chunkY - -(readUnsignedByteA & 7);
            int i2 = Region.regionBaseY + i1;
            int i3 = ChunkPosition.chunkX + (readUnsignedByteA >> 4 & 7);
            int i4 = i3 + ClientState.regionBaseX;
            // When extra is -1, this argument is 35 and the next-item argument below is -20740,
            // the same as the first branch.
            GroundItemPile sub = (GroundItemPile) GroundItemTable.groundItems.get(extra ^ 0xffffffdc, PlaneState.plane << 28 | i2 << 14 | i4);
            if (sub != null) {
                for (GroundItem sub1 = (GroundItem) sub.items.startHeadIteration((byte) 104); sub1 != null; sub1 = (GroundItem) sub.items.nextNode(extra - 20739)) {
                    if (sub1.width == (0x7fff & readUnsignedLEShortA)) {
                        sub1.unlink(30604);
                        break;
                    }
                }
                // An emptied pile is dropped, so its key no longer finds a pile with no items.
                if (sub.items.isEmpty(-1))
                    sub.unlink(30604);
                if (i3 >= 0 && i1 >= 0 && SceneBounds.sizeX > i3 && i1 < SceneExtent.sizeY)
                    Bzip2Decompressor.applyTileDecoration(PlaneState.plane, i3, extra + 1, i1);
                return;
            }
        } else if (type == Bzip2Decompressor.glyphInfo) {
            // This byte is read and discarded only to advance past it.
            Connection.inBuffer.readUnsignedByte((byte) -63);
            int readUnsignedByte1 = Connection.inBuffer.readUnsignedByte((byte) -87);
            int i1 = ChunkPosition.chunkX + (7 & readUnsignedByte1 >> 4);
            int i2 = (7 & readUnsignedByte1) + Node.chunkY;
            int readUnsignedShort = Connection.inBuffer.readUnsignedShort((byte) -120);
            int readUnsignedByte2 = Connection.inBuffer.readUnsignedByte((byte) -121);
            int readIntValue = Connection.inBuffer.readInt(extra ^ 0xffffff86);
            GroundItems.handlePositionedEvent((byte) -111, Connection.inBuffer.readString(false), readUnsignedShort, i2, readIntValue, i1, readUnsignedByte2, PlaneState.plane);
        } else if (type == PairedSampleWriter.glyphInfo) {
            int readUnsignedByte = Connection.inBuffer.readUnsignedByte((byte) -96);
            // This variant works on a half-tile grid: the chunk base is doubled, a 4-bit offset
            // (0-15) is added, and coordinates scale by 256 instead of 512.
            int i1 = 2 * ChunkPosition.chunkX - -((readUnsignedByte & 0xf4) >> 4);
            int i2 = (readUnsignedByte & 0xf) + Node.chunkY * 2;
            boolean z = Connection.inBuffer.readUnsignedByte((byte) -123) != 0;
            int i3 = Connection.inBuffer.readByte(false) + i1;
            int i4 = Connection.inBuffer.readByte(false) + i2;
            int readShort = Connection.inBuffer.readShort(2);
            int readUnsignedShort = Connection.inBuffer.readUnsignedShort((byte) -120);
            int i5 = 4 * Connection.inBuffer.readUnsignedByte((byte) -117);
            int i6 = 4 * Connection.inBuffer.readUnsignedByte((byte) -67);
            int readUnsignedShort1 = Connection.inBuffer.readUnsignedShort((byte) -126);
            int readUnsignedShort2 = Connection.inBuffer.readUnsignedShort((byte) -120);
            int readUnsignedByte1 = Connection.inBuffer.readUnsignedByte((byte) -114);
            int readUnsignedShort3 = Connection.inBuffer.readUnsignedShort((byte) -115);
            if (readUnsignedByte1 == 255)
                readUnsignedByte1 = -1;
            if (i1 >= 0 && i2 >= 0 && 2 * SceneBounds.sizeX > i1 && 2 * SceneBounds.sizeX > i2 && i3 >= 0 && i4 >= 0 && SceneExtent.sizeY * 2 > i3 && i4 < 2 * SceneExtent.sizeY && readUnsignedShort != 65535) {
                int i7 = readUnsignedShort3 << 2;
                int i8 = i4 * 256;
                int i9 = i5 << 2;
                int i10 = i2 * 256;
                int i11 = 256 * i3;
                int i12 = i6 << 2;
                Projectile sub = new Projectile(readUnsignedShort, PlaneState.plane, 256 * i1, i10, i9, readUnsignedShort1 - -GameClock.cycle, GameClock.cycle + readUnsignedShort2, readUnsignedByte1, i7, readShort, i12, z);
                sub.setTarget(i8, NameEntry.sampleHeight(i11, -1, PlaneState.plane, i8) - i12, GameClock.cycle + readUnsignedShort1, 90, i11);
                ProjectileList.projectiles.insertAfterHead(new ProjectileNode(sub), 31316);
            }
        } else if (type == ObjectDefinition2.glyphInfo) {
            byte readByteA = Connection.inBuffer.readByteA(11923);
            int readUnsignedByteS = Connection.inBuffer.readUnsignedByteS((byte) -31);
            int i1 = ChunkPosition.chunkX - -((0x7a & readUnsignedByteS) >> 4);
            int i2 = Node.chunkY - -(readUnsignedByteS & 7);
            int readUnsignedByteA = Connection.inBuffer.readUnsignedByteA(-126);
            int i3 = readUnsignedByteA >> 2;
            int i4 = readUnsignedByteA & 3;
            byte readByteA1 = Connection.inBuffer.readByteA(11923);
            int readLEShortA = Connection.inBuffer.readLEShortA(8);
            int readUnsignedLEShort = Connection.inBuffer.readUnsignedLEShort(0);
            byte readByteA2 = Connection.inBuffer.readByteA(11923);
            int readUnsignedLEShort1 = Connection.inBuffer.readUnsignedLEShort(extra + 1);
            byte readByte = Connection.inBuffer.readByte(false);
            int readUnsignedLEShort2 = Connection.inBuffer.readUnsignedLEShort(extra + 1);
            // All fields are read before this check, so the input stream stays aligned even when
            // no effect is spawned.
            if (!ToolkitHolder.toolkit.isLowDetail())
                GlBuffer.spawnEffect(readUnsignedLEShort2, readUnsignedLEShort, readByteA2, i1, PlaneState.plane, readByteA, readByteA1, readUnsignedLEShort1, (byte) -116, i3, readByte, readLEShortA, i4, i2);
        } else if (type == ObjectAnimations.objectAnimationPacket) {
            int readUnsignedShortA = Connection.inBuffer.readUnsignedShortA(false);
            if (readUnsignedShortA == 65535)
                readUnsignedShortA = -1;
            int readUnsignedByteC = Connection.inBuffer.readUnsignedByteC(extra + 126);
            int i1 = ChunkPosition.chunkX - -((readUnsignedByteC & 0x72) >> 4);
            int i2 = (7 & readUnsignedByteC) + Node.chunkY;
            int readUnsignedByteA = Connection.inBuffer.readUnsignedByteA(-116);
            int i3 = readUnsignedByteA >> 2;
            int i4 = 3 & readUnsignedByteA;
            int i5 = ObjectSlots.slotForType[i3];
            ObjectAnimator.animateObject(readUnsignedShortA, i1, i4, i2, (byte) -98, PlaneState.plane, i5, i3);
        } else if (TileGraphics.tileGraphicPacket == type) {
            int readUnsignedByte = Connection.inBuffer.readUnsignedByte((byte) -115);
            int i1 = ChunkPosition.chunkX + ((0x72 & readUnsignedByte) >> 4);
            int i2 = (7 & readUnsignedByte) + Node.chunkY;
            int readUnsignedShort = Connection.inBuffer.readUnsignedShort((byte) -115);
            int readUnsignedByte1 = Connection.inBuffer.readUnsignedByte((byte) -69);
            int readUnsignedShort1 = Connection.inBuffer.readUnsignedShort((byte) -115);
            int readUnsignedByte2 = Connection.inBuffer.readUnsignedByte((byte) -102);
            if (i1 >= 0 && i2 >= 0 && SceneBounds.sizeX > i1 && SceneExtent.sizeY > i2) {
                int i3 = 512 * i1 + 256;
                int i4 = i2 * 512 + 256;
                int plane = PlaneState.plane;
                // Below the top plane, a bridged tile is drawn one plane higher, while the graphic
                // still records the current plane.
                if (plane < 3)
                    if (TileFlags.hasBridge(i2, extra + 3551, i1))
                        plane++;
                // A SpotGraphic is only created when tileGraphic returns false.
                if (!ZenTileFx.tileGraphic(readUnsignedShort, readUnsignedShort1, i3, i4, readUnsignedByte1)) {
                    SpotGraphic sub = new SpotGraphic(readUnsignedShort, readUnsignedShort1, GameClock.cycle, PlaneState.plane, plane, i3, -readUnsignedByte1 + NameEntry.sampleHeight(i3, -1, PlaneState.plane, i4), i4, i1, i1, i2, i2, readUnsignedByte2);
                    Node.graphics.insertAfterHead(new GraphicNode(sub), 31316);
                }
            }
        } else if (AreaSoundEffects.areaSoundEffectPacket == type) {
            int readUnsignedByte = Connection.inBuffer.readUnsignedByte((byte) -108);
            int i1 = ((0x7b & readUnsignedByte) >> 4) + ChunkPosition.chunkX;
            int i2 = (7 & readUnsignedByte) + Node.chunkY;
            int readUnsignedShort = Connection.inBuffer.readUnsignedShort((byte) -118);
            if (readUnsignedShort == 65535)
                readUnsignedShort = -1;
            int readUnsignedByte1 = Connection.inBuffer.readUnsignedByte((byte) -119);
            int i3 = (readUnsignedByte1 & 0xfa) >> 4;
            int i4 = readUnsignedByte1 & 7;
            int readUnsignedByte2 = Connection.inBuffer.readUnsignedByte((byte) -93);
            int readUnsignedByte3 = Connection.inBuffer.readUnsignedByte((byte) -87);
            if (i1 >= 0 && i2 >= 0 && i1 < SceneBounds.sizeX && SceneExtent.sizeY > i2) {
                int i5 = 1 + i3;
                if (-i5 + i1 <= GameClient.myPlayer.posX[0] && GameClient.myPlayer.posX[0] <= i1 - -i5 && i2 + -i5 <= GameClient.myPlayer.posY[0] && i5 + i2 >= GameClient.myPlayer.posY[0])
                    PendingSpawn.queueSound(readUnsignedByte3, i3 + ((PlaneState.plane << 24) + (i1 << 16)) + (i2 << 8), i4, -20, readUnsignedShort, false, readUnsignedByte2);
            }
        } else if (EntityProjectiles.entityProjectilePacket == type) {
            int readUnsignedByte = Connection.inBuffer.readUnsignedByte((byte) -96);
            // Same half-tile grid as the fine projectile, with the full high nibble as the x
            // offset.
            int i1 = (readUnsignedByte >> 4 & 0xf) + 2 * ChunkPosition.chunkX;
            int i2 = (readUnsignedByte & 0xf) + Node.chunkY * 2;
            boolean z = Connection.inBuffer.readUnsignedByte((byte) -96) != 0;
            int i3 = Connection.inBuffer.readByte(false) + i1;
            int i4 = Connection.inBuffer.readByte(false) + i2;
            int readShort = Connection.inBuffer.readShort(2);
            int readShort1 = Connection.inBuffer.readShort(2);
            int readUnsignedShort = Connection.inBuffer.readUnsignedShort((byte) -124);
            byte readByte = Connection.inBuffer.readByte(false);
            int i5 = 4 * Connection.inBuffer.readUnsignedByte((byte) -103);
            int readUnsignedShort1 = Connection.inBuffer.readUnsignedShort((byte) -113);
            int readUnsignedShort2 = Connection.inBuffer.readUnsignedShort((byte) -117);
            int readUnsignedByte1 = Connection.inBuffer.readUnsignedByte((byte) -95);
            if (readUnsignedByte1 == 255)
                readUnsignedByte1 = -1;
            int readUnsignedShort3 = Connection.inBuffer.readUnsignedShort((byte) -113);
            if (i1 >= 0 && i2 >= 0 && SceneBounds.sizeX * 2 > i1 && 2 * SceneBounds.sizeX > i2 && i3 >= 0 && i4 >= 0 && i3 < 2 * SceneExtent.sizeY && i4 < SceneExtent.sizeY * 2 && readUnsignedShort != 65535) {
                int i6 = i1 * 256;
                int i7 = i4 * 256;
                int i8 = i3 * 256;
                int i9 = i5 << 2;
                int i10 = readByte << 2;
                int i11 = readUnsignedShort3 << 2;
                int i12 = i2 * 256;
                // Zero names no entity, so the start stays at the plain packet coordinates.
                if (readShort != 0) {
                    Mob sub = null;
                    int i13;
                    // Negative values refer to players, positive ones to npcs; the top bits select the attachment point.
                    if (readShort < 0) {
                        // A negative id encodes value -id-1; the low 11 bits are the index
                        // (0-2047) and bits 11-14 the attachment slot (0-15). For example, -2050
                        // gives 2049, which is index 1, slot 1.
                        int i14 = -1 + -readShort;
                        int i15 = 0x7ff & i14;
                        i13 = 0xf & i14 >> 11;
                        // The local player is taken from its own field rather than the players
                        // array.
                        if (ClientState.localPlayerIndex != i15)
                            sub = TextureLoader.players[i15];
                        else
                            sub = GameClient.myPlayer;
                    } else {
                        // A positive id encodes value id-1 with the same split. For example, 4100
                        // gives 4099, which is index 3, slot 2.
                        int i14 = readShort - 1;
                        int i15 = 0x7ff & i14;
                        i13 = i14 >> 11 & 0xf;
                        NpcNode sub1 = (NpcNode) SoundSettings.npcTable.get(17, i15);
                        if (sub1 != null)
                            sub = sub1.npc;
                    }
                    if (sub != null) {
                        ObjectDefinition lc1 = sub.getDefinition(5832);
                        // Both the offset table and the chosen slot may be absent. In that case
                        // the projectile starts at the unadjusted tile position.
                        if (lc1.pointTables != null && lc1.pointTables[i13] != null) {
                            int i14 = lc1.pointTables[i13][0];
                            int i15 = lc1.pointTables[i13][2];
                            int angle = sub.orientation.getAngle(1);
                            int i16 = SinTable.sine[angle];
                            int i17 = SinTable.cosine[angle];
                            // Rotates the attachment offset by the entity's angle. The products
                            // are shifted right by 14, so table entries act as fractions of 16384.
                            // With sine 0 and cosine 16384 the offsets pass through unchanged.
                            int i18 = i15 * i16 - -(i17 * i14) >> 14;
                            int i19 = -(i16 * i14) + i17 * i15 >> 14;
                            int i20 = i18;
                            i12 += i19;
                            i6 += i20;
                            // The third attachment component lowers the start height rather than
                            // moving it on the ground plane.
                            i10 -= lc1.pointTables[i13][1];
                        }
                    }
                }
                Projectile sub = new Projectile(readUnsignedShort, PlaneState.plane, i6, i12, i10, GameClock.cycle + readUnsignedShort1, GameClock.cycle + readUnsignedShort2, readUnsignedByte1, i11, readShort1, i9, z);
                sub.setTarget(i7, -i9 + NameEntry.sampleHeight(i8, -1, PlaneState.plane, i7), GameClock.cycle + readUnsignedShort1, 68, i8);
                ProjectileList.projectiles.insertAfterHead(new ProjectileNode(sub), 31316);
            }
        } else if (PrivateItems.privateItemPacket == type) {
            int readUnsignedLEShort = Connection.inBuffer.readUnsignedLEShort(0);
            int readUnsignedLEShort1 = Connection.inBuffer.readUnsignedLEShort(0);
            int readUnsignedLEShortA = Connection.inBuffer.readUnsignedLEShortA((byte) 96);
            int readUnsignedByte = Connection.inBuffer.readUnsignedByte((byte) -69);
            int i1 = Node.chunkY - -(7 & readUnsignedByte);
            int i2 = i1 + Region.regionBaseY;
            int i3 = (readUnsignedByte >> 4 & 7) + ChunkPosition.chunkX;
            int i4 = i3 - -ClientState.regionBaseX;
            // Nothing is added when the first field equals the local player's index.
            if (readUnsignedLEShort != ClientState.localPlayerIndex) {
                int i5 = i3 >= 0 && i1 >= 0 && SceneBounds.sizeX > i3 && i1 < SceneExtent.sizeY ? 1 : 0;
                if (i5 != 0 || ba.isRenderMode(RenderSettings.renderMode, 106)) {
                    IncommingOpcode.addGroundItem(PlaneState.plane, (byte) -45, i2, i4, new GroundItem(readUnsignedLEShort1, readUnsignedLEShortA));
                    if (i5 != 0)
                        Bzip2Decompressor.applyTileDecoration(PlaneState.plane, i3, 0, i1);
                }
            }
        } else if (type == ObjectSpawns.addObjectPacket) {
            int readUnsignedByteC = Connection.inBuffer.readUnsignedByteC(107);
            int i1 = ChunkPosition.chunkX + (readUnsignedByteC >> 4 & 7);
            int i2 = (7 & readUnsignedByteC) + Node.chunkY;
            int readUnsignedByteC1 = Connection.inBuffer.readUnsignedByteC(extra ^ 0xffffff8b);
            int i3 = readUnsignedByteC1 >> 2;
            int i4 = readUnsignedByteC1 & 3;
            int i5 = ObjectSlots.slotForType[i3];
            int readUnsignedShort = Connection.inBuffer.readUnsignedShort((byte) -113);
            if (ba.isRenderMode(RenderSettings.renderMode, 72) || i1 >= 0 && i2 >= 0 && SceneBounds.sizeX > i1 && i2 < SceneExtent.sizeY)
                ClientState.updateObject(i1, i4, i5, (byte) -58, i3, -1, readUnsignedShort, 0, i2, PlaneState.plane);
        } else if (type == LocChanges.timedChangePacket) {
            int position = Connection.inBuffer.readUnsignedByte((byte) -79);
            int info = Connection.inBuffer.readUnsignedByte((byte) -79);
            PendingLocChange change = new PendingLocChange();
            change.plane = PlaneState.plane;
            change.x = ChunkPosition.chunkX + (position >> 4 & 7);
            change.y = Node.chunkY + (position & 7);
            change.shape = info >> 2;
            change.rotation = info & 3;
            change.locId = change.modelId = Connection.inBuffer.readUnsignedShort((byte) -116);
            change.startCycle = GameClock.cycle + Connection.inBuffer.readUnsignedShort((byte) -116);
            change.endCycle = change.startCycle + Connection.inBuffer.readUnsignedShort((byte) -116);
            LocChanges.pending.addLast(true, change);
        } else {
            // An unrecognised type is reported and the session is logged out.
            ErrorReporter.report("T3 - " + type, (byte) 47, null);
            if (extra != -1) {
                handleSceneObjectPacket(-22, null);
            }
            Session.logout(1000000, false);
        }
    }
}
