/**
 * Holds a name and level, stamped at creation with currentTime divided by 1000. Static helpers
 * sample terrain height at a world position, decode a SceneSpawn from a buffer, count down
 * overhead text timers on listed players and NPCs, and read an integer param from a ClickContext;
 * clearCaches nulls the shared static tables.
 */
final class NameEntry extends GameObjectBase
{
    static int[] counters = new int[5];
    static int decodeCount;
    static EntryCache cache = new EntryCache();
    static int paramCount;
    static EntryQueue queue = new EntryQueue(1);
    static int sampleCount;
    int createdSeconds = (int)(NativeSystemInfo.currentTime(0) / 1000L);
    static int pendingCount = 0;
    String name;
    short level;
    static int tickCount;

    NameEntry(String name, int level)
    {
        this.name = name;
        // Level is kept in 16 bits, so 70000 becomes 4464.
        this.level = (short)level;
    }

    static final int sampleHeight(int x, int guard, int level, int z)
    {
        sampleCount++;
        if (SceneGround.heightMaps == null)
        {
            return 0;
        }
        if (guard != -1)
        {
            sampleHeight(-86, 127, 2, -124);
        }
        // Coordinates are 512 units per tile: x = 1300 falls in tile 2, and positions outside the
        // scene give 0.
        int tileX = x >> 9;
        int tileZ = z >> 9;
        if (tileX < 0 || tileZ < 0 || tileX > SceneBounds.sizeX - 1 || SceneExtent.sizeY - 1 < tileZ)
        {
            return 0;
        }
        int plane = level;
        // Tiles flagged on plane 1 take their height from the plane above.
        if (plane < 3 && (SceneFlags.tileFlags[1][tileX][tileZ] & 2) != 0)
        {
            plane++;
        }
        return SceneGround.heightMaps[plane].getHeight(x, z);
    }

    public static void clearCaches(byte check)
    {
        if (check != 103)
        {
            sampleHeight(50, -29, -128, -66);
        }
        queue = null;
        cache = null;
        counters = null;
    }

    static final SceneSpawn decodeSpawn(StreamBuffer buffer, int check)
    {
        decodeCount++;
        // The read order is alignment byte, region byte, x and z shorts, face and plane unsigned
        // shorts, then an int object id.
        Alignment alignment = TextRenderer.getAlignments(-120)[buffer.readUnsignedByte((byte)-103)];
        Region region = RegionList.getRegions(false)[buffer.readUnsignedByte((byte)-83)];
        // With the expected check of 18236, both readShort calls receive 2, since 18236 - 18234
        // and 18236 ^ 0x473e are both 2.
        int x = buffer.readShort(check - 18234);
        int z = buffer.readShort(check ^ 0x473e);
        int face = buffer.readUnsignedShort((byte)-124);
        if (check != 18236)
        {
            cache = null;
        }
        int plane = buffer.readUnsignedShort((byte)-121);
        int objectId = buffer.readInt(-78);
        return new SceneSpawn(alignment, region, x, z, face, plane, objectId);
    }

    static final void tickTimers(byte check)
    {
        tickCount++;
        if (check > -106)
        {
            getParam(37, -116, null);
        }
        int playerCount = LocalPlayerCount.count;
        int[] playerIndices = ToneEnvelope.playerIndices;
        for (int i = 0; i < playerCount; i++)
        {
            Mob player = TextureLoader.players[playerIndices[i]];
            // A timer is only decremented while positive, and text is cleared on the tick it
            // reaches 0, so a timer of 1 clears the text on the next tick.
            if (player != null && player.textTimer > 0)
            {
                player.textTimer--;
                if (player.textTimer == 0)
                {
                    player.text = null;
                }
            }
        }
        for (int index = 0; CountHolder2.listCount > index; index++)
        {
            long key = IndexHolder.indices[index];
            // NPCs are looked up by key, and keys with no node in the table are skipped.
            NpcNode node = (NpcNode)SoundSettings.npcTable.get(10, key);
            if (node != null)
            {
                Npc npc = node.npc;
                if (npc.textTimer > 0)
                {
                    npc.textTimer--;
                    if (npc.textTimer == 0)
                    {
                        npc.text = null;
                    }
                }
            }
        }
    }

    static final int getParam(int index, int check, ClickContext context)
    {
        if (check != -1)
        {
            return -127;
        }
        paramCount++;
        // -1 means unset. It is returned when the setting is off and there are no paramObjects, or
        // when index lies beyond paramValues.
        if (!client.getSettings(context).isSet(index, (byte)-120) && context.paramObjects == null)
        {
            return -1;
        }
        if (context.paramValues != null && index < context.paramValues.length)
        {
            return context.paramValues[index];
        }
        return -1;
    }
}
