/**
 * Builds world menu options for whatever lies under a screen point, reads back the cursor of the
 * hovered or default option, and counts how often each path runs. addEntityMenuOptions casts a ray
 * from the near plane to the far plane to find a ground tile. It then walks the picked-entity
 * queue and sends each player, NPC, ground item and object option to ZenZoom.forwardWorldMenu.
 * getHoveredCursor reads menu entries from DefinitionCache.list, sized by ActionCounter.count,
 * which resetState clears together with the open flag. A menuCycle stamp equal to GameClock.cycle
 * keeps an entity from being listed twice in one cycle, and removeEntityFromTiles unlinks a scene
 * entity from every tile it covers.
 */
final class MenuHelper {

    /**
     * Incremented on every getHoveredCursor call, before any early return.
     */
    static int hoverCallCount;
    /**
     * Counts only calls whose code matched, not every resetState call.
     */
    static int resetCount;
    /**
     * Incremented at the start of every addEntityMenuOptions call, including calls that return
     * early because of bad coordinates or an empty viewport.
     */
    static int menuBuildCount;
    /**
     * Incremented on every containsName call, even when the name is null.
     */
    static int nameCheckCount;
    static int spareCounter;

    /**
     * When check is -24836, clears the cached entry and the menu order array,
     * allowing the GC to reclaim associated data.
     */
    public static void release(int check) {
        // Only this exact check releases anything. Any other value leaves both fields untouched.
        if (check == -24836) {
            // After this, menuOrder stays null until other code assigns it, because nothing in
            // this class restores it.
            MenuHelper.cachedEntry = null;
            menuOrder = null;
        }
    }

    /**
     * Returns whether the name matches, ignoring case, an entry of either listed
     * name array. Returns true without checking when check is greater than -68.
     */
    static final boolean containsName(int check, String name) {
        nameCheckCount++;
        if (name == null) {
            return false;
        }
        // Any check above -68 skips the lookup, so a non-null name always matches then. A null name
        // never matches, whatever the check.
        if (check > -68) {
            return true;
        }
        // Both name arrays are indexed by the same count, so each must hold at least
        // ignoreCount entries.
        for (int index = 0; IgnoreState.ignoreCount > index; index++) {
            // A hit in ignoreNames returns before previousNames at the same index is checked.
            // equalsIgnoreCase returns false for a null element, so empty slots never match.
            if (name.equalsIgnoreCase(IgnoreNameList.ignoreNames[index])) {
                return true;
            }
            if (name.equalsIgnoreCase(IgnoreEntry.previousNames[index])) {
                return true;
            }
        }
        // Reached when ignoreCount is zero or less, or when no entry in either array matched.
        return false;
    }

    /**
     * Resets the menu state if the given code matches the expected magic value.
     * Clears the menu option count, the option list and the open flag.
     */
    static final void resetState(int code) {
        if (code == 888113385) {
            resetCount++;
            // With the count at zero, getHoveredCursor skips its closed-menu branch and its hover
            // loop runs no rows, so it returns -1.
            ActionCounter.count = 0;
            DefinitionCache.list.clear(-1);
            MenuFlagHolder.menuOpen = false;
        }
    }

    /**
     * Removes an entity from all world tiles its bounding box covers.
     * Iterates over the entity's tile extent at its z level, walking each tile's
     * link chain to find, unlink and release the matching entry, then recalculates
     * the tile's combined flags byte.
     */
    static final void removeEntityFromTiles(SceneEntity entity) {
        // Both tile ranges are inclusive. An entity with minTileX 2, maxTileX 3 and minTileY =
        // maxTileY = 5 is removed from two tiles.
        for (int tileX = entity.minTileX; tileX <= entity.maxTileX; tileX++) {
            for (int tileY = entity.minTileY; tileY <= entity.maxTileY; tileY++) {
                // Only tiles on the entity's own z level are searched. The tiles array must hold z
                // and every index in the range.
                SceneTile tile = SceneTiles.tiles[entity.z][tileX][tileY];
                if (tile != null) {
                    // entityLink is a singly linked chain. previous trails current so that an
                    // inner node can be spliced out.
                    WindowHelper current = tile.entityLink;
                    WindowHelper previous = null;
                    while (current != null) {
                        if (current.entity == entity) {
                            if (previous != null) {
                                previous.next = current.next;
                            } else {
                                // Removing the head moves the tile's link to the second node, or
                                // to null when the head was the only node.
                                tile.entityLink = current.next;
                            }
                            // The node is recycled only after it is unlinked. The break stops at
                            // the first match, so only one link per tile is removed for this
                            // entity.
                            current.recycle(-19611);
                            break;
                        }
                        previous = current;
                        current = current.next;
                    }
                    // Flags are rebuilt from the remaining nodes even when no match was found.
                    // Remaining resetValues 1 and 4 give 5.
                    tile.entityFlags = 0;
                    for (WindowHelper remaining = tile.entityLink; remaining != null; remaining = remaining.next) {
                        tile.entityFlags |= remaining.resetValue;
                    }
                }
            }
        }
    }

    /**
     * Adds interaction menu options for all objects/entities under the mouse
     * cursor position. Performs ground-level raycasting to detect tile clicks,
     * then iterates over all picked entities (players, NPCs, ground items,
     * objects) to add their context menu entries.
     */
    static final void addEntityMenuOptions(Canvas2 canvas, int y, int check, int x) {
        menuBuildCount++;
        // The zero-size checks also keep the divisions below from dividing by zero.
        if (x < 0 || y < 0 || ViewportWidthHolder.viewportWidth == 0 || ViewportHeightHolder.viewportHeight == 0) {
            return;
        }
        canvas.setProjection(GameCanvas.viewportX, ViewportYHolder.viewportY,
                ViewportWidthHolder.viewportWidth, ViewportHeightHolder.viewportHeight);
        canvas.ca(GameCanvas.viewportX, ViewportYHolder.viewportY, ViewportWidthHolder.viewportWidth, ViewportHeightHolder.viewportHeight);
        // The camera is set to the eye position and angles and handed back to the canvas before
        // any picking starts.
        Camera2 camera = canvas.getCamera();
        camera.setView(EyeXHolder.eyeX, EyeYHolder.eyeY,
                EyeZHolder.eyeZ, CameraPitchHolder.cameraPitch, CameraYawHolder.cameraYaw, RollHolder.roll);
        canvas.setCamera(camera);
        // Without height maps the ground ray is skipped, but picked entities are still processed
        // below.
        if (null != SceneGround.heightMaps) {
            int targetX = -1;
            int targetY = -1;
            // The point's offset inside the viewport is scaled to the near-plane distance. x 300
            // with viewportX 0, width 600 and near plane 50 gives startX 300 * 50 / 600 = 25.
            int size = canvas.getNearPlane();
            int startX = (x - GameCanvas.viewportX) * size / ViewportWidthHolder.viewportWidth;
            int startY = (-ViewportYHolder.viewportY + y) * size / ViewportHeightHolder.viewportHeight;
            // The same scaling at the far-plane distance gives the ray's far end. Integer division
            // truncates both ends.
            int depth = canvas.getFarPlane();
            int endX = (-GameCanvas.viewportX + x) * depth / ViewportWidthHolder.viewportWidth;
            int endY = (y - ViewportYHolder.viewportY) * depth / ViewportHeightHolder.viewportHeight;
            // The third element carries size or depth. Both arrays go through camera.applyInverse before the
            // deltas are taken, so the deltas use its output.
            int[] start = new int[]{startX, startY, size};
            camera.applyInverse(start);
            int[] end = new int[]{endX, endY, depth};
            camera.applyInverse(end);
            // t moves from 0 toward 1 in steps of 0.01, so about a hundred samples are taken along
            // the segment.
            float t = 0.0F;
            int dx = end[0] + -start[0];
            int dy = -start[1] + end[1];
            int dz = end[2] - start[2];
            while (true) {
                if (t < 1.0F) {
                    int sampleX = (int) (dx * t + start[0]);
                    // Shifting right by 9 turns fine units into tile indices, so a tile spans 512
                    // units. sampleX 1300 lands in tile 2.
                    int tileX = sampleX >> 9;
                    // The ray's third component supplies the ground's second coordinate, while its
                    // second component is compared as height further down.
                    int sampleY = (int) (start[2] + dz * t);
                    int tileY = sampleY >> 9;
                    // The strict comparisons exclude tile 0 and the far edges. Samples outside
                    // these bounds add nothing, but t still advances.
                    if (tileX > 0 && tileY > 0 && SceneBounds.sizeX > tileX
                            && SceneExtent.sizeY > tileY) {
                        int plane = GameClient.myPlayer.z;
                        // When flag value 2 is set for this tile in plane 1's flags and the player
                        // is below plane 3, the next plane's height map is used.
                        if (plane < 3 && (2 & SceneFlags.tileFlags[1][tileX][tileY]) != 0) {
                            plane++;
                        }
                        Ground ground = SceneGround.heightMaps[plane];
                        // The first sample whose ground height is below the ray's interpolated
                        // height ends the search.
                        if (ground.getHeight(sampleX, sampleY) < start[1] + dy * t) {
                            // The sample is shifted by (size - 1) * 256 before conversion to a
                            // tile. For size 1 there is no shift; for size 2, sample 1000 gives
                            // (256 + 1000) >> 9 = 2.
                            targetX = ((GameClient.myPlayer.getSize(-25747) - 1 << 8) + sampleX) >> 9;
                            targetY = ((GameClient.myPlayer.getSize(check ^ 0x1e2d) - 1 << 8) + sampleY) >> 9;
                            break;
                        }
                    }
                    t = (float) (t + 0.01);
                    continue;
                }
                break;
            }
            // Both values stay -1 when no sample hit the ground, and then no tile option is added.
            if (targetX != -1 && targetY != -1) {
                // Outside target mode, or when the mask lacks 0x40, the plain tile options are
                // added. Otherwise a targeted option is added or pending-action handling runs.
                if (!TargetMode.active || (0x40 & TargetSettings.mask) == 0) {
                    if (ModeDefaults.current == ModeConstants.tileOptionMode) {
                        ZenZoom.forwardWorldMenu(targetY, 0L, false, targetX,
                                TextTable.tileOptionText.getText(PacketState.textIndex, (byte) 127),
                                -1, 19, "", -1, true, false);
                    }
                    InitCountHolder.walkHereCount++;
                    ZenZoom.forwardWorldMenu(targetY, 0L, false, targetX,
                            TileActionHolder.tileActionText, TileCursorHolder.tileActionCursor, 58, "", -1, true, false);
                } else if (MatrixEffect.getChild(ConfigIds.componentHash, -1, NodeList2.cursorDepth) != null) {
                    ZenZoom.forwardWorldMenu(targetY, 0L, false, targetX,
                            ChatLabels.label, ChatLayout.cursorId, 46, " ->", -1, true, false);
                } else {
                    MenuEntry.handlePendingAction((byte) -109);
                }
            }
        }
        // The queue itself keeps the iteration position, so each path through the loop below must
        // call next exactly once to advance.
        NodeQueue list = GameCanvas.pickedEntities;
        PickedEntity sub = (PickedEntity) list.first((byte) -112);
        // Any check other than -31424 drops menuOrder.
        if (check != -31424) {
            menuOrder = null;
        }
        while (null != sub) {
            // An entity on another plane is skipped unless allPlanes is set, and so is any entity
            // that isUnderCursor rejects.
            if (!AllPlanesHolder.allPlanes && sub.plane != GameClient.myPlayer.z
                    || !sub.isUnderCursor(canvas, y, x, -125)) {
                sub = (PickedEntity) list.next((byte) -125);
                continue;
            }
            if (sub.entity instanceof Player) {
                Player player = (Player) sub.entity;
                int playerSize = player.getSize(-25747);
                // Others sharing the footprint are listed only when the fine position sits on a
                // tile edge for even sizes (low 9 bits 0) or on a tile centre for odd sizes (low 9
                // bits 256).
                if ((1 & playerSize) == 0 && (player.fineX & 0x1ff) == 0 && (0x1ff & player.fineY) == 0 || (1 & playerSize) == 1 && (player.fineX & 0x1ff) == 256 && (0x1ff & player.fineY) == 256) {
                    // left and bottom give the fine coordinates of the footprint's lower corner.
                    // Size 3 at fineX 1792 gives left 1792 - 512 = 1280.
                    int left = player.fineX + -(-1 + player.getSize(-25747) << 8);
                    int bottom = player.fineY - (player.getSize(-25747) - 1 << 8);
                    for (int index = 0; index < CountHolder2.listCount; index++) {
                        NpcNode node = (NpcNode) SoundSettings.npcTable.get(check + 31438, IndexHolder.indices[index]);
                        if (node != null) {
                            Npc other = node.npc;
                            // A menuCycle equal to the current cycle means this NPC already has
                            // options in this cycle.
                            if (other.menuCycle != GameClock.cycle && other.visible) {
                                int otherLeft = -(other.definition.size - 1 << 8) + other.fineX;
                                int otherBottom = other.fineY - (other.definition.size - 1 << 8);
                                // The NPC must start at or beyond the player's corner and fit in
                                // the tiles that remain. With player size 2 and an offset of 512
                                // units (one tile), only size 1 fits.
                                if (left <= otherLeft && other.definition.size <= player.getSize(-25747) + -(-left + otherLeft >> 9) && otherBottom >= bottom && other.definition.size <= -(otherBottom + -bottom >> 9) + player.getSize(-25747)) {
                                    // The last argument is true when the picked entity's plane
                                    // differs from the local player's plane.
                                    LineEffect.addNpcMenuOptions(-122, other, GameClient.myPlayer.z != sub.plane);
                                    other.menuCycle = GameClock.cycle;
                                }
                            }
                        }
                    }
                    int playerCount = LocalPlayerCount.count;
                    int[] playerIndices = ToneEnvelope.playerIndices;
                    for (int index = 0; index < playerCount; index++) {
                        Player other = TextureLoader.players[playerIndices[index]];
                        // The picked player is excluded here because its own options are added
                        // after these loops.
                        if (other != null && GameClock.cycle != other.menuCycle && player != other && other.visible) {
                            int otherLeft = other.fineX + -(other.getSize(-25747) - 1 << 8);
                            int otherBottom = other.fineY - (-1 + other.getSize(-25747) << 8);
                            if (otherLeft >= left && other.getSize(-25747) <= player.getSize(check + 5677) - (otherLeft - left >> 9) && otherBottom >= bottom && other.getSize(check + 5677) <= -(-bottom + otherBottom >> 9) + player.getSize(-25747)) {
                                EventBuffer.buildPlayerOptions(GameClient.myPlayer.z != sub.plane, other, 2000);
                                other.menuCycle = GameClock.cycle;
                            }
                        }
                    }
                }
                // When an earlier picked entity already listed this player in the same cycle, its
                // options are not added again.
                if (player.menuCycle == GameClock.cycle) {
                    sub = (PickedEntity) list.next((byte) -125);
                    continue;
                }
                EventBuffer.buildPlayerOptions(GameClient.myPlayer.z != sub.plane, player, 2000);
                player.menuCycle = GameClock.cycle;
            }
            if (sub.entity instanceof Npc) {
                Npc npc = (Npc) sub.entity;
                // An NPC without a definition gets no options at all.
                if (npc.definition != null) {
                    if ((1 & npc.definition.size) == 0 && (npc.fineX & 0x1ff) == 0 && (0x1ff & npc.fineY) == 0 || (1 & npc.definition.size) == 1 && (npc.fineX & 0x1ff) == 256 && (npc.fineY & 0x1ff) == 256) {
                        int left = npc.fineX - (-1 + npc.definition.size << 8);
                        int bottom = npc.fineY - (npc.definition.size - 1 << 8);
                        for (int index = 0; CountHolder2.listCount > index; index++) {
                            NpcNode node = (NpcNode) SoundSettings.npcTable.get(100, IndexHolder.indices[index]);
                            if (node != null) {
                                Npc other = node.npc;
                                // other != npc keeps the picked NPC out of this scan; its own
                                // options follow the loops.
                                if (GameClock.cycle != other.menuCycle && other != npc && other.visible) {
                                    int otherLeft = -(other.definition.size - 1 << 8) + other.fineX;
                                    int otherBottom = -(-1 + other.definition.size << 8) + other.fineY;
                                    if (otherLeft >= left && npc.definition.size + -(otherLeft + -left >> 9) >= other.definition.size && bottom <= otherBottom && -(otherBottom - bottom >> 9) + npc.definition.size >= other.definition.size) {
                                        LineEffect.addNpcMenuOptions(-28, other, sub.plane != GameClient.myPlayer.z);
                                        other.menuCycle = GameClock.cycle;
                                    }
                                }
                            }
                        }
                        int playerCount = LocalPlayerCount.count;
                        int[] playerIndices = ToneEnvelope.playerIndices;
                        for (int index = 0; index < playerCount; index++) {
                            Player other = TextureLoader.players[playerIndices[index]];
                            if (other != null && GameClock.cycle != other.menuCycle && other.visible) {
                                int otherLeft = other.fineX + -(other.getSize(-25747) - 1 << 8);
                                int otherBottom = other.fineY - (-1 + other.getSize(-25747) << 8);
                                if (left <= otherLeft && other.getSize(check + 5677) <= npc.definition.size + -(-left + otherLeft >> 9) && bottom <= otherBottom && other.getSize(-25747) <= -(-bottom + otherBottom >> 9) + npc.definition.size) {
                                    EventBuffer.buildPlayerOptions(sub.plane != GameClient.myPlayer.z, other, 2000);
                                    other.menuCycle = GameClock.cycle;
                                }
                            }
                        }
                    }
                    if (npc.menuCycle == GameClock.cycle) {
                        sub = (PickedEntity) list.next((byte) -125);
                        continue;
                    }
                    LineEffect.addNpcMenuOptions(-125, npc, sub.plane != GameClient.myPlayer.z);
                    npc.menuCycle = GameClock.cycle;
                }
            }
            if (sub.entity instanceof GroundItemEntity) {
                // Picked tile coordinates are local. Adding the region bases gives absolute ones
                // for the lookup key.
                int tileX = sub.tileX + ClientState.regionBaseX;
                int tileY = sub.tileY - -Region.regionBaseY;
                // The key holds y from bit 14, x in the low bits and plane from bit 28. x 3200, y
                // 3200, plane 0 gives 3200 << 14 | 3200 = 52432000.
                GroundItemPile node = (GroundItemPile) GroundItemTable.groundItems.get(117, tileY << 14 | tileX | sub.plane << 28);
                if (null != node) {
                    // Each item in the pile gets its own set of options, so three items give three
                    // sets.
                    for (GroundItem item = (GroundItem) node.items.startHeadIteration((byte) 126); item != null; item = (GroundItem) node.items.nextNode(-1)) {
                        NpcDefinition def = LoaderHolder.loader.getDefinition(-1, item.itemId);
                        if (TargetMode.active && GameClient.myPlayer.z == sub.plane) {
                            ComponentDefinition comp = DrawState.targetParam != -1 ? InterfaceStore.definitions.getEntry(DrawState.targetParam, -3934) : null;
                            // Mask value 1 enables targeting ground items. With a component found,
                            // an item whose param equals the component value gets no targeted
                            // option.
                            if ((1 & TargetSettings.mask) != 0 && (comp == null || def.getIntParam(DrawState.targetParam, 31312 + check, comp.value) != comp.value)) {
                                ItemTargetCounter.itemTargetCount++;
                                ZenZoom.forwardWorldMenu(sub.tileY, item.itemId, false, sub.tileX, ChatLabels.label,
                                        ChatLayout.cursorId, 47, SelectionText.localName + " -> " + "<col=ff9040>" + def.name, -1, true, false);
                            }
                        }
                        if (sub.plane == GameClient.myPlayer.z) {
                            String[] actions = def.options;
                            // Options are added from index 4 down to 0. Indices 0 to 4 map to op
                            // types 2, 59, 3, 23 and 6.
                            for (int index = 4; index >= 0; index--) {
                                if (actions != null && actions[index] != null) {
                                    int opType = 0;
                                    if (index == 0) {
                                        opType = 2;
                                    }
                                    int cursor = TextureCache.nullId;
                                    if (index == 1) {
                                        opType = 59;
                                    }
                                    if (index == 2) {
                                        opType = 3;
                                    }
                                    if (index == 3) {
                                        opType = 23;
                                    }
                                    // The cursor defaults to TextureCache.nullId. If both
                                    // overlayType and cursorId equal this index, the later
                                    // minimapIconId assignment wins.
                                    if (def.overlayType == index) {
                                        cursor = def.headIconIndex;
                                    }
                                    if (index == 4) {
                                        opType = 6;
                                    }
                                    if (def.cursorId == index) {
                                        cursor = def.minimapIconId;
                                    }
                                    OptionCounter.methodCount++;
                                    ZenZoom.forwardWorldMenu(sub.tileY, item.itemId, false, sub.tileX, actions[index],
                                            cursor, opType, "<col=ff9040>" + def.name, -1, true, false);
                                }
                            }
                        }
                        // The inspect option is added for every item, also for items on other
                        // planes, where the last argument is then true.
                        ZenZoom.forwardWorldMenu(sub.tileY, item.itemId, false, sub.tileX,
                                TextTable.inspectOptionText.getText(PacketState.textIndex, (byte) 127),
                                InspectCursorHolder.inspectCursor, 1010, "<col=ff9040>" + def.name, -1, true, GameClient.myPlayer.z != sub.plane);
                        ItemInspectCounter.itemInspectCount++;
                    }
                }
            }
            if (sub.entity instanceof Interface6) {
                Interface6 target = (Interface6) sub.entity;
                ObjectType def = ChatManager.objectTypes.getDefinition(target.getId(-5582), (byte) 85);
                // Transform may return null, and the check below then adds no options for this
                // object.
                if (def.transformIds != null) {
                    def = def.transform(-1, ClientState.varpSource);
                }
                if (def != null) {
                    if (TargetMode.active && GameClient.myPlayer.z == sub.plane) {
                        ComponentDefinition comp = DrawState.targetParam == -1 ? null : InterfaceStore.definitions.getEntry(DrawState.targetParam, -3934);
                        // Mask value 4 enables targeting objects. An object whose param already
                        // equals the component value is left out.
                        if ((TargetSettings.mask & 4) != 0 && (comp == null || def.getIntParam(false, comp.value, DrawState.targetParam) != comp.value)) {
                            ObjectTargetCounter.objectTargetCount++;
                            ZenZoom.forwardWorldMenu(sub.tileY, TargetSelection.computeObjectHash(34066, sub.tileX,
                                    target, sub.tileY), false, sub.tileX, ChatLabels.label,
                                    ChatLayout.cursorId, 16, SelectionText.localName + " -> " + "<col=00ffff>" + def.name, -1, true, false);
                        }
                    }
                    if (sub.plane == GameClient.myPlayer.z) {
                        String[] actions = def.actions;
                        if (actions != null) {
                            // Indices 0 to 4 map to op types 17, 45, 44, 8 and 1012, added from
                            // index 4 down.
                            for (int index = 4; index >= 0; index--) {
                                if (actions[index] != null) {
                                    int opType = 0;
                                    if (index == 0) {
                                        opType = 17;
                                    }
                                    int cursor = TextureCache.nullId;
                                    if (index == 1) {
                                        opType = 45;
                                    }
                                    if (index == 2) {
                                        opType = 44;
                                    }
                                    if (index == 3) {
                                        opType = 8;
                                    }
                                    if (index == 4) {
                                        opType = 1012;
                                    }
                                    if (index == def.cursorOption) {
                                        cursor = def.optionCursor;
                                    }
                                    // When both option checks equal this index, altOptionCursor
                                    // wins because it is assigned last.
                                    if (def.altCursorOption == index) {
                                        cursor = def.altOptionCursor;
                                    }
                                    SlotHolder.slotIndex++;
                                    ZenZoom.forwardWorldMenu(sub.tileY, TargetSelection.computeObjectHash(34066, sub.tileX, target,
                                                    sub.tileY), false, sub.tileX, actions[index], cursor, opType,
                                            "<col=00ffff>" + def.name, -1, true, false);
                                }
                            }
                        }
                    }
                    ObjectInspectCounter.objectInspectCount++;
                    // Object inspect passes the definition id, taken after any transform, where
                    // other object options pass computeObjectHash.
                    ZenZoom.forwardWorldMenu(sub.tileY, def.id, false, sub.tileX,
                            TextTable.inspectOptionText.getText(PacketState.textIndex, (byte) 125),
                            InspectCursorHolder.inspectCursor, 1006, "<col=00ffff>" + def.name, -1, true, GameClient.myPlayer.z != sub.plane);
                }
            }
            // Every path that reaches here advances exactly once, matching the early continue
            // paths.
            sub = (PickedEntity) list.next((byte) -125);
        }
    }
    /**
     * Set to null by release and by addEntityMenuOptions when the check differs.
     */
    static int[] menuOrder = {2, 1, 1, 1, 2, 2, 2, 1, 3, 3, 3, 2, 0, 4, 0};

    /**
     * Returns the cursor of the menu option under the mouse, or -1 when an overlay
     * is active or no option is hovered. While the menu is not open and has
     * options, returns the first option's, or the second one's when the modifier
     * option is enabled, key 81 is down and there are more than two options.
     */
    static final int getHoveredCursor(byte check) {
        hoverCallCount++;
        // throws ArithmeticException when (-47 - b) / 46 is zero
        int unused = -17 % ((-47 - check) / 46);
        if (OverlayHolder.activeOverlay != null) {
            return -1;
        }
        if (!MenuFlagHolder.menuOpen && ActionCounter.count > 0) {
            if (MenuSettings.alternateOrder && KeyboardState.keyboard.isPressed(ZenShiftDrop.SHIFT, -104)) {
                if (ActionCounter.count > 2) {
                    // The list starts after a sentinel, so sentinel.next is the first entry and
                    // next.next the second.
                    return ((MenuEntry) DefinitionCache.list.sentinel.next.next).cursor;
                }
            }
            return ((MenuEntry) DefinitionCache.list.sentinel.next).cursor;
        } else {
            int mouseX = MouseState.mouse.getSavedX((byte) -119);
            int mouseY = MouseState.mouse.getSavedY((byte) -25);
            int panelX = StringList.panelX;
            int panelY = MenuOrigin.y;
            int panelWidth = MenuLayout.width;
            // The pointer must be strictly inside the panel's horizontal span, or -1 is returned.
            if (panelX < mouseX && panelX - -panelWidth > mouseX) {
                int hovered = -1;
                for (int index = 0; index < ActionCounter.count; index++) {
                    if (!LayoutFlagHolder.altLayout) {
                        // Index 0 is the bottom row, and each row covers from 12 above its
                        // baseline to 3 below. With panelY 100 and count 3, index 0 has baseline
                        // 163 and is hit for y 151 to 166.
                        int rowY = 31 + panelY - -(16 * (-index + (ActionCounter.count - 1)));
                        if (mouseY > rowY - 13 && mouseY <= rowY - -3) {
                            hovered = index;
                        }
                    } else {
                        // The alternate layout uses the same row spacing with a base offset of 33
                        // instead of 31.
                        int rowY = 16 * (-1 + (ActionCounter.count + -index)) + (33 + panelY);
                        if (-13 + rowY < mouseY && mouseY <= 3 + rowY) {
                            hovered = index;
                        }
                    }
                }
                // ~hovered is zero only when hovered is -1, so this checks that some row was hit.
                // A later row that also matches overrides an earlier one.
                if (~hovered != 0) {
                    int index = 0;
                    NodeListIterator iterator = new NodeListIterator(DefinitionCache.list);
                    // The iterator walks entries in list order, so the nth entry visited matches
                    // hover index n.
                    for (MenuEntry sub = (MenuEntry) iterator.first((byte) -30); sub != null; sub = (MenuEntry) iterator.next(107)) {
                        if (index++ == hovered) {
                            return sub.cursor;
                        }
                    }
                }
            }
            return -1;
        }
    }

    /**
     * release sets this to null when its check matches.
     */
    static CachedEntry cachedEntry;

    static LruCache menuCache = new LruCache(64);
}
