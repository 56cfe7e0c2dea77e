/**
 * Reads asset data and decodes typed entries from a stream. decode reads a type byte and an entry
 * count, then for each entry reads one more byte that picks a RequestQueue from
 * FocusTracker.getQueues. decodeByType then compares that queue by reference against known queue
 * fields to choose the reader that consumes the entry's bytes. loadAsset wraps an archive file in
 * a RawFile, setRenderMode stores a mode and clears the archive manager, and buildLookupTables
 * fills shared coordinate tables and masks. Each of these methods bumps its own static counter.
 */
final class AssetLoader {
    static int dispatchCount;
    int type;
    SpawnSource[] decoders;
    static DrawableSprite sprite;
    static int decodeCount;
    static int loadCount;
    static LruCache cache;
    static int lookupTablesCount;
    static int renderModeCount;
    static IncommingOpcode incomingOpcode2 = new IncommingOpcode(76, 4);
    static int resetMarker;

    /**
     * Returns null when the archive yields no bytes for id; otherwise the bytes are wrapped as
     * they come. A check of 26 or less also clears incomingOpcode2.
     */
    final static RawFile loadAsset(int id, ArchiveIndex arc, byte check) {
        loadCount++;
        if (check <= 26) {
            incomingOpcode2 = null;
        }

        byte[] buffer = arc.getFile((byte) 33, id);
        if (buffer == null) {
            return null;
        }
        return new RawFile(buffer);
    }

    /**
     * Stores the mode globally and then clears Archive.manager; a check above -109 also clears
     * incomingOpcode2.
     */
    final static void setRenderMode(int mode, int check) {
        renderModeCount++;
        if (check > -109) {
            incomingOpcode2 = null;
        }
        RenderSettings.mode = mode;
        Archive.manager.clear(false);
    }

    public static void reset(int check) {
        cache = null;
        sprite = null;
        incomingOpcode2 = null;
        if (check != 32) {
            resetMarker = -39;
        }
    }

    public AssetLoader() {
    }

    /**
     * Queues are matched by identity, so a queue that matches none of the listed fields returns
     * null without reading anything, and that entry's bytes stay in the buffer.
     */
    private final SpawnSource decodeByType(StreamBuffer buffer, RequestQueue queue, int check) {
        dispatchCount++;
        // This case returns before the division below, so it works for any check.
        if (queue == ActorBase.requests) {
            return WindowHelper.readEntry(buffer, (byte) 82);
        }
        // -check / 37 must not be zero, so |check| must be at least 37 or this throws ArithmeticException.
        // The caller's 39 gives 24 % -1 = 0.
        int remainder = 24 % (-check / 37);
        if (PlacementTypes.placementType == queue) {
            return PlacementLoader.readPlacement((byte) -126, buffer);
        } else if (EventTypes.eventType == queue) {
            return EventQueue.readEvent(buffer, (byte) -2);
        } else if (queue == OffsetTypes.offsetType) {
            return CameraOffsets.readOffsets(buffer, (byte) 72);
        } else if (queue == DefinitionTypes.definitionType) {
            return ActiveMode.decodeDefinition(buffer, (byte) 59);
        } else if (queue == FontTypes.fontType) {
            return Font2.readFont(buffer, -92);
        } else if (ColorLookup.colourType == queue) {
            return ColourValue.decode(buffer, (byte) 98);
        } else if (queue == Canvas2.canvasType) {
            return CanvasValue.decode(14049, buffer);
        } else if (ConnectionState.requestQueue == queue) {
            return StateValue.decode(buffer, 44);
        } else {
            return null;
        }
    }

    // Builds 12-bit fixed-point coordinate tables for the given width and height
    final static void buildLookupTables(int check, int width, int height) {
        // Nothing happens unless check is -19 or less. Each entry is i*4096/width, so for width
        // 128 entry 1 is 32 and entry 127 is 4064; the x table is only rebuilt when the width
        // changes.
        if (check <= -19) {
            lookupTablesCount++;
            if (TextureSize.width != width) {
                DefinitionCache2.xCoords = new int[width];
                for (int i = 0; width > i; i++) {
                    DefinitionCache2.xCoords[i] = i * 4096 / width;
                }

                TextureSize.width = width;
                TextureScale.scaledWidth = width * 32;
                // width - 1 acts as a bit mask only for a power-of-two width, e.g. 128 gives 127.
                TextureMasks.widthMask = width - 1;
            }

            if (BitMasks.height != height) {
                // TextureSize.width was already updated above, so this compares against the new
                // width; when they match, the y table shares the x array instead of allocating
                // one.
                if (height != TextureSize.width) {
                    TextureCoords.yCoords = new int[height];
                    for (int i = 0; height > i; i++) {
                        TextureCoords.yCoords[i] = 4096 * i / height;
                    }
                } else {
                    TextureCoords.yCoords = DefinitionCache2.xCoords;
                }
                SceneDefaults.heightMask = -1 + height;
                BitMasks.height = height;
            }
        }
    }

    final void decode(byte check, StreamBuffer buffer) {
        decodeCount++;
        // Both the type and the entry count are single unsigned bytes, so there are at most 255
        // decoders.
        type = buffer.readUnsignedByte((byte) -107);
        decoders = new SpawnSource[buffer.readUnsignedByte((byte) -124)];
        // If check is above -31, the entries are not consumed and decoders stays all null.
        if (check <= -31) {
            // Each entry begins with one byte that indexes this queue array; an index past its end
            // throws ArrayIndexOutOfBoundsException. The 39 passed on meets decodeByType's divisor
            // rule.
            RequestQueue[] typedQueues = FocusTracker.getQueues((byte) -121);
            for (int i = 0; i < decoders.length; i++) {
                decoders[i] = decodeByType(buffer, typedQueues[buffer.readUnsignedByte((byte) -65)], 39);
            }
        }
    }

}
