/**
 * Turns layered noise into a buffer of byte samples: accumulate adds each octave's amplitude
 * scaled by a fixed-point weight, flushSample clamps the sum, scales it to a byte and hands it to
 * writeSample at a position that advances by one per call, and reset rewinds that position and
 * clears the sum. Subclasses override writeSample to store samples their own way. A large static
 * draw routine renders a rotated minimap with its markers into a component, beside cache-clearing
 * and teardown helpers.
 */
class SampleWriter extends EventHolder
{

    static TextLabel defaultLabel = new TextLabel("", 11);
    static int spareCounter = 0;
    static FrameSlot emptySample = new FrameSlot(0, 0);
    static int parseCalls;
    static int getCalls = 0;
    static int writeCalls;
    static LruCache sampleCache = new LruCache(20);
    static int drawCalls;
    static int accumulateCalls;
    static int flushCalls;
    private int accumulator;
    private int[] decayTable;
    static int finishCalls;
    private byte[] sampleBuffer;
    private int writePosition;
    static int resetCalls;

    SampleWriter(int seed, int octaves, int frequency, int width, int height, float persistence)
    {
        super(seed, octaves, frequency, width, height);
        // One weight per octave; octaveCount comes from EventHolder.
        decayTable = new int[octaveCount];
        // Weight of each octave in 12-bit fixed point
        for(int octave = 0; octave < octaveCount; octave++)
        {
            // With persistence 0.45 the weights run 4096, 1843, 829, 373, so each octave counts
            // for about 45% of the one before.
            decayTable[octave] = (short)(int)(4096D * Math.pow(persistence, octave));

        }

    }

    void writeSample(byte value, int index, int check)
    {
        // destroy((byte) 84) does not throw, since (84 - 1) / 44 is 1, so a wrong check nulls
        // emptySample, defaultLabel and sampleCache before the sample is stored.
        if(check != 768203713)
            destroy((byte) 84);
        writeCalls++;
        // Writes at index, the position flushSample passes. Half the byte plus 127 lands the sample
        // in the upper half of the byte range.
        sampleBuffer[index] = (byte)(127 + (IntBits.bitAnd(value, 255) >> 1));
    }

    @Override
    final void accumulate(byte check, int octave, int amplitude)
    {
        // The shift undoes the 4096 scale of the weights: amplitude 1000 at weight 1843 adds
        // 1843000 >> 12 = 449.
        accumulator += (amplitude * decayTable[octave]) >> 12;
        if(check < -93)
            accumulateCalls++;
    }

    @Override
    final void flushSample(byte check)
    {
        finishCalls++;
        // Any check but 92 resets first, which also clears the sum, so a zero sample is written at
        // index 0.
        if(check != 92)
            reset((byte) -93);
        accumulator = Math.abs(accumulator);
        // Clamped to 0..4095 so that >> 4 fits 0..255: -5000 becomes 5000, then 4095, then 255.
        if(accumulator >= 4096)
            accumulator = 4095;
        writeSample((byte)(accumulator >> 4), writePosition++, 768203713);
        accumulator = 0;
    }

    @Override
    final void reset(byte check)
    {
        if(check > -29)
            writePosition = -93;
        resetCalls++;
        // The next flushSample writes at index 0 again, over any earlier samples.
        writePosition = 0;
        accumulator = 0;
    }

    static final void clearSpriteCache(boolean countCall)
    {
        SpriteStore.spriteCache.clear(false);
        if(countCall)
            flushCalls++;
    }

    public static void destroy(byte check)
    {
        // Throws ArithmeticException for check from -42 to 44, where (check - 1) / 44 is 0, and
        // then nothing is nulled.
        int guard = -53 % ((check - 1) / 44);
        emptySample = null;
        defaultLabel = null;
        sampleCache = null;
    }

    static final void draw(ClickContext component, Canvas2 canvas, int check, int y, int x)
    {
        drawCalls++;
        // Nothing is drawn unless check is 4, so inside this branch check ^ 4 is 0, check ^ 6 is 2 and check - 5
        // is -1.
        if(check == 4)
        {
            // Without a mask from the component nothing is drawn and no clip is set.
            PathUtils sprite = component.getMask(canvas, (byte)8);
            if(sprite != null)
            {
                canvas.setClip(x, y, x + component.width, y + component.height);
                // In map modes 2 and 5, or with no minimap loaded, the else branch only fills the
                // mask area with 0xff000000.
                if(MinimapConfig.mapMode != 2 && MinimapConfig.mapMode != 5 && MinimapHolder.minimap != null)
                {
                    int centerX;
                    int centerY;
                    int zoom;
                    int angle;
                    // Outside camera mode 4 the map centres on the local player and zooms out by
                    // 16 per view distance step, so view distance 10 gives 3936; in mode 4 it
                    // centres on the camera focus at zoom 4096 with no yaw offset. The angle keeps
                    // 14 bits.
                    if(CameraModeHolder.cameraMode != 4)
                    {
                        centerX = GameClient.myPlayer.fineX;
                        centerY = GameClient.myPlayer.fineY;
                        zoom = 4096 - 16 * ViewSettings.viewDistance;
                        angle = (int)-CameraAngles.cameraAngle + CameraOffsets.yawOffset & 0x3fff;
                    } else
                    {
                        centerX = TextTable.focusX;
                        centerY = CameraFocus.focusY;
                        zoom = 4096;
                        angle = (int)-CameraAngles.cameraAngle & 0x3fff;
                    }
                    // The centre is taken in units of 128: centre x 6400 is 50, and with sizeX 104
                    // offsetX is 50 + 48 = 98.
                    int offsetX = centerX / 128 + (48 - (SceneBounds.sizeX - 104) * 2);
                    // With sizeY 104 this is 48 + 416 - centreY / 128, so it falls as centreY
                    // grows.
                    int offsetY = 48 + SceneExtent.sizeY * 4 - (SceneExtent.sizeY - 104) * 2 - centerY / 128;
                    // Rotation is about the component's centre; shifting the 14-bit angle left by
                    // 2 stretches 0..16383 to 0..65532.
                    MinimapHolder.minimap.drawRotated(x + component.width / 2.0F, component.height / 2.0F + y, offsetX, offsetY, zoom, angle << 2, sprite, x, y);
                    // Packed marker position: x above bit 14, y in the low 14 bits
                    for(IntValueNode node = (IntValueNode)ObjectMarkers.objectMarkerCache.startTailIteration((byte)120); node != null; node = (IntValueNode)ObjectMarkers.objectMarkerCache.previousNode(-20740))
                    {
                        int markerIndex = node.value;
                        // A marker's offset is 4 times its tile distance from the region base,
                        // plus 2, minus the centre divided by 128: distance 10 with centre x 1280
                        // gives 40 + 2 - 10 = 32.
                        int markerX = 4 * (((ProjectionBounds.staticElements.ids[markerIndex] & 0xffff3dd) >> 14) - ClientState.regionBaseX) + 2 - centerX / 128;
                        int markerY = (4 * ((ProjectionBounds.staticElements.ids[markerIndex] & 16383) - Region.regionBaseY) + 2) - centerY / 128;
                        ComponentDefinition.drawOverlay(markerY, 2, sprite, component, canvas, ProjectionBounds.staticElements.values[markerIndex], markerX, x, y);
                    }

                    // Map function icons use the same scaling; a definition with transformIds is
                    // swapped for its current variant and skipped when that is null or its
                    // mapFunction is -1.
                    for(int i = 0; i < MapFunctionIds.mapFunctionCount; i++)
                    {
                        int functionX = 4 * MapFunctionColumns.functionX[i] + 2 - centerX / 128;
                        int functionY = 4 * MapFunctionRows.functionY[i] + 2 - centerY / 128;
                        ObjectType definition = ChatManager.objectTypes.getDefinition(MapFunctionIds.functionIds[i], (byte)64);
                        if(definition.transformIds != null)
                        {
                            definition = definition.transform(check - 5, ClientState.varpSource);
                            if(definition == null || definition.mapFunction == -1)
                                continue;
                        }
                        ComponentDefinition.drawOverlay(functionY, 2, sprite, component, canvas, definition.mapFunction, functionX, x, y);
                    }

                    // Pile keys hold x in the low 14 bits, y in the next 14 and the plane in bits
                    // 28 and 29; only piles on the current plane get a marker. nextNode receives
                    // check ^ 4, which is 0 here.
                    for(GameObjectBase marker = (GroundItemPile)GroundItemTable.groundItems.getFirst(-64); marker != null; marker = (GroundItemPile)GroundItemTable.groundItems.nextNode(check ^ 4))
                    {
                        int markerPlane = (int)((marker.key >> 28) & 3L);
                        if(PlaneState.plane == markerPlane)
                        {
                            int markerX = ((int)(marker.key & 16383L) - ClientState.regionBaseX) * 4 + 2 - centerX / 128;
                            int markerY = 2 + ((int)((marker.key >> 14) & 16383L) - Region.regionBaseY) * 4 - centerY / 128;
                            GridEntity.drawMarker(markerY, markerX, x, y, sprite, component, MinimapSprites.markerSprites[0], 61);
                        }
                    }

                    for(int n = 0; n < CountHolder2.listCount; n++)
                    {
                        // Only listed NPCs present in the table and on the local player's z are
                        // drawn; their possibly transformed definition must also be visible and
                        // shown on the minimap.
                        NpcNode npcNode = (NpcNode)SoundSettings.npcTable.get(18, IndexHolder.indices[n]);
                        if(npcNode != null)
                        {
                            Npc npc = npcNode.npc;
                            if(npc.isActive((byte)-119) && npc.z == GameClient.myPlayer.z)
                            {
                                AnimSequence sequence = npc.definition;
                                if(sequence != null && sequence.transformIds != null)
                                    sequence = sequence.getTransformed(ClientState.varpSource, (byte)-32);
                                if(sequence != null && sequence.visible && sequence.shownOnMinimap)
                                {
                                    int npcX = npc.fineX / 128 - centerX / 128;
                                    int npcY = npc.fineY / 128 - centerY / 128;
                                    // Without a map icon the NPC gets marker sprite 1, otherwise
                                    // its icon is drawn as an overlay.
                                    if(sequence.mapIcon == -1)
                                        GridEntity.drawMarker(npcY, npcX, x, y, sprite, component, MinimapSprites.markerSprites[1], 100);
                                    else
                                        ComponentDefinition.drawOverlay(npcY, check ^ 6, sprite, component, canvas, sequence.mapIcon, npcX, x, y);
                                }
                            }
                        }
                    }

                    int playerCount = LocalPlayerCount.count;
                    int[] playerIndices = ToneEnvelope.playerIndices;
                    // Each other loaded player on the same z gets one marker, chosen in this
                    // order: highlighted, friend, channel member, team mate, else sprite 2.
                    for(int i = 0; i < playerCount; i++)
                    {
                        Player player = TextureLoader.players[playerIndices[i]];
                        if(player == null || !player.isLoaded((byte)-119) || GameClient.myPlayer == player || player.z != GameClient.myPlayer.z)
                            continue;
                        int playerX = player.fineX / 128 - centerX / 128;
                        int playerY = player.fineY / 128 - centerY / 128;
                        boolean isFriend = false;
                        for(int friend = 0; friend < FriendList.friendCount; friend++)
                        {
                            // A name match counts as a friend only while that friend's world is
                            // nonzero.
                            if(!player.name.equals(FriendNames.names[friend]) || FriendWorlds.friendWorlds[friend] == 0)
                                continue;
                            isFriend = true;
                            break;
                        }

                        boolean isChannelMember = false;
                        for(int member = 0; member < ChannelState.memberCount; member++)
                        {
                            if(!player.name.equals(ChannelMembers.members[member].name))
                                continue;
                            isChannelMember = true;
                            break;
                        }

                        boolean isTeamMate = false;
                        // Team 0 never matches, so two players without a team are not team mates.
                        if(GameClient.myPlayer.team != 0 && player.team != 0 && player.team == GameClient.myPlayer.team)
                            isTeamMate = true;
                        if(player.highlighted)
                            GridEntity.drawMarker(playerY, playerX, x, y, sprite, component, MinimapSprites.markerSprites[6], 48);
                        else if(isFriend)
                            GridEntity.drawMarker(playerY, playerX, x, y, sprite, component, MinimapSprites.markerSprites[3], 82);
                        else if(isChannelMember)
                            GridEntity.drawMarker(playerY, playerX, x, y, sprite, component, MinimapSprites.markerSprites[5], 96);
                        else if(isTeamMate)
                            GridEntity.drawMarker(playerY, playerX, x, y, sprite, component, MinimapSprites.markerSprites[4], 49);
                        else
                            GridEntity.drawMarker(playerY, playerX, x, y, sprite, component, MinimapSprites.markerSprites[2], 46);
                    }

                    HintIcon[] icons = HintIconList.hintIcons;
                    for(int index = 0; index < icons.length; index++)
                    {
                        HintIcon icon = icons[index];
                        // Icons are skipped while cycle % 20 is 10 or more, so they show for 10
                        // cycles in every 20; type 0 is never drawn.
                        if(icon == null || icon.type == 0 || GameClock.cycle % 20 >= 10)
                            continue;
                        // Type 1 follows an NPC by index; types 1 and 10 pass the fixed value
                        // 360000L to drawMinimapMarker.
                        if(icon.type == 1)
                        {
                            NpcNode iconNode = (NpcNode)SoundSettings.npcTable.get(18, icon.targetIndex);
                            if(iconNode != null)
                            {
                                Mob p = iconNode.npc;
                                int iconX = p.fineX / 128 - centerX / 128;
                                int iconY = p.fineY / 128 - centerY / 128;
                                TimeSource.drawMinimapMarker((byte) -52, iconY, component, x, sprite, icon.iconId, 360000L, iconX, y);
                            }
                        }
                        if(icon.type == 2)
                        {
                            int iconX = icon.targetX / 128 - centerX / 128;
                            int iconY = icon.targetY / 128 - centerY / 128;
                            // Type 2 marks a fixed point and passes its range squared in fine
                            // units: range 5 gives 640 * 640 = 409600.
                            long radius = icon.range * 128;
                            TimeSource.drawMinimapMarker((byte) 126, iconY, component, x, sprite, icon.iconId, radius * radius, iconX, y);
                        }
                        // Type 10 follows a player, only for an index inside the players array.
                        if(icon.type == 10 && icon.targetIndex >= 0 && TextureLoader.players.length > icon.targetIndex)
                        {
                            Mob target = TextureLoader.players[icon.targetIndex];
                            if(target != null)
                            {
                                int iconX = target.fineX / 128 - centerX / 128;
                                int iconY = target.fineY / 128 - centerY / 128;
                                TimeSource.drawMinimapMarker((byte) 125, iconY, component, x, sprite, icon.iconId, 360000L, iconX, y);
                            }
                        }
                    }

                    if(CameraModeHolder.cameraMode != 4)
                    {
                        // A destinationX of 0 draws no flag. The flag moves by (size - 1) * 2 on
                        // each axis, so a size 1 player needs no shift and size 2 moves it by 2;
                        // sprite 1 is used while the flag is highlighted.
                        if(HashTable.destinationX != 0)
                        {
                            int flagX = (HashTable.destinationX * 4 + 2 - centerX / 128) + (GameClient.myPlayer.getSize(-25747) * 2 - 2);
                            int flagY = MapPosition.destinationY * 4 + 2 - (centerY / 128 - (GameClient.myPlayer.getSize(-25747) - 1) * 2);
                            GridEntity.drawMarker(flagY, flagX, x, y, sprite, component, FlagSprites.flagSprites[!DestinationState.flagHighlighted ? 0 : 1], 125);
                        }
                        // Outside camera mode 4 the local player is a 3 by 3 rectangle starting
                        // one pixel right of and one above the component's centre.
                        canvas.fillRect(x + component.width / 2 + 1, y + component.height / 2 - 1, 3, 3, -1, 0);
                    }
                } else
                {
                    canvas.fillMask(0xff000000, sprite, x, y);
                }
            }
        }
    }
}
