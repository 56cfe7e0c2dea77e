/**
 * Base for drawable effects storing a colour, fill colour and thickness, with subclasses supplying
 * draw, drawFill and drawOutline. Static helpers copy map chunks named in the chunk template grid
 * into a MapRegion, plane by plane, and format an int in a radix with an optional plus sign.
 */
abstract class Effect
{
    static int loadChunkLocationsCount;
    static int toRadixCount;
    int thickness;
    static int scaleFactor = 1;
    int fillColour;
    int colour;

    static final void loadChunkLocations(int check, byte[][] data, MapRegion region)
    {
        int unused = 122 % ((-30 - check) / 45);
        loadChunkLocationsCount++;
        for (int tileZ = 0; tileZ < region.planes; tileZ++)
        {
            MachineSync.clearCaches(-84);
            for (int tileX = 0; tileX < SceneBounds.sizeX >> 3; tileX++)
            {
                for (int tileY = 0; SceneExtent.sizeY >> 3 > tileY; tileY++)
                {
                    int packed = SceneChunks.chunkTemplates[tileZ][tileX][tileY];
                    // A template of -1 marks an empty chunk slot.
                    if (~packed == 0)
                    {
                        continue;
                    }
                    int layer = packed >> 24 & 3;
                    if (region.groundOnly && layer != 0)
                    {
                        continue;
                    }
                    // The packed template holds layer in bits 24-25, source chunk X in bits 14-23,
                    // source chunk Y in bits 3-13 and rotation in bits 1-2.
                    int rotation = (packed & 6) >> 1;
                    int chunkX = (packed & 16777214) >> 14;
                    int chunkY = packed >> 3 & 2047;
                    // chunkKey is the source region id: chunk 402,395 gives (50 << 8) + 49 =
                    // 12849, and the chunk sits 16,24 tiles into that region.
                    int chunkKey = (chunkX / 8 << 8) + chunkY / 8;
                    for (int index = 0; RegionList.regionIds.length > index; index++)
                    {
                        if (chunkKey != RegionList.regionIds[index] || data[index] == null)
                        {
                            continue;
                        }
                        region.loadChunk(rotation, layer, tileY * 8, (chunkY & 7) * 8, (chunkX & 7) * 8, tileX * 8, tileZ, data[index], -1, ToolkitHolder.toolkit, ClipData.collisionMaps);
                        // Only the first matching region id with loaded data is used.
                        break;
                    }
                }
            }
        }
    }

    /**
     * With showPlus set, a value of 0 or more gets a leading '+', so 255 in radix 16 becomes
     * "+ff". Other values use the plain library form.
     */
    static final String toRadixString(byte check, int radix, int value, boolean showPlus)
    {
        toRadixCount++;
        if (check != -120)
        {
            toRadixString((byte)-3, -20, -93, true);
        }
        // The radix is checked here because Integer.toString would fall back to radix 10 instead
        // of failing.
        if (radix < 2 || radix > 36)
        {
            throw new IllegalArgumentException("Invalid radix:" + radix);
        }
        if (showPlus && value >= 0)
        {
            int length;
            // Length starts at 2 for the sign and one digit and grows by one per extra digit, so 0
            // gives "+0" and 4096 in radix 16 gives 5 chars, "+1000".
            length = 2;
            int number = value / radix;
            while (number != 0)
            {
                number /= radix;
                length++;
            }
            char[] chars = new char[length];
            chars[0] = '+';
            for (int index = length - 1; index > 0; index--)
            {
                int previous = value;
                value /= radix;
                int digit = previous + -(value * radix);
                if (digit < 10)
                {
                    chars[index] = (char)(digit + 48);
                }
                else
                {
                    // 87 is 'a' minus 10, so digits 10-35 become 'a'-'z'.
                    chars[index] = (char)(digit + 87);
                }
            }
            return new String(chars);
        }
        return Integer.toString(value, radix);
    }

    abstract void draw(int check, int height, int width);

    abstract void drawFill(int height, byte check, int width);

    abstract void drawOutline(int width, int check, int height);

    Effect(int fillColour, int colour, int thickness)
    {
        this.colour = colour;
        this.fillColour = fillColour;
        this.thickness = thickness;
    }
}
