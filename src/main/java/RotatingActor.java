/**
 * Variant that draws its sprite rotated about its centre, advancing the angle by rotationSpeed on
 * each draw.
 */
final class RotatingActor extends ActorBase {
    static int classLookupCount;
    private int rotation;
    static int fillCount;
    static int spinCount;
    static IncommingOpcode opcode
        = new IncommingOpcode(90, -1);
    static SlotEntry slot;
    static LruCache lruCache = new LruCache(8);

    RotatingActor(ArchiveIndex archive, RotatingSpriteState state) {
        super(archive, state);
        rotation = 0;
    }

    public static void releaseStatics(int i) {
        if (i != 2) {
            releaseStatics(-112);
        }
        lruCache = null;
        opcode = null;
        slot = null;
    }

    @Override
    public final void moveActor(boolean visible, byte i) {
        spinCount++;
        int x = (state.horizontalAlignment.resolve(Viewport.width,
                                                   sprite.AA(), 65535)
                 + state.offsetX);
        int y = (state.verticalAlignment.resolve(DequeIterator.capacity,
                                                 -26620, sprite.a())
                 - -state.offsetY);
        // Turns about the centre, so a 32x20 sprite at (100, 50) turns about (116, 60).
        sprite.drawRotated(x + sprite.AA() / 2,
                           y + sprite.a() / 2, 4096, rotation);
        // The angle accumulates without wrapping.
        rotation += ((RotatingSpriteState) state).rotationSpeed;
        if (i > -13)
            rotation = -83;
    }

    // clamps the span to the clip bounds and fills its edge rows and columns
    static final void fillSpanTiles(int endRow, int startRow,
                                    byte stop, int xStart, int value,
                                    int xEnd) {
        fillCount++;
        // Nothing is drawn when the row span lies wholly outside the clip rows.
        if (ClipRegion.maxRow >= startRow
            && endRow >= ClipTop.minRow) {
            int xMin;
            // OutgoingOpcode.unusedOpcodeCount serves as the left clip column. xMin records
            // whether the start column lay inside the clip; a clamped edge gets no column drawn.
            if (xStart < OutgoingOpcode.unusedOpcodeCount) {
                xMin = 0;
                xStart = OutgoingOpcode.unusedOpcodeCount;
            } else if (xStart > ClipRight.maxColumn) {
                xMin = 0;
                xStart = ClipRight.maxColumn;
            } else
                xMin = 1;
            int xMax;
            // xMax does the same for the end column.
            if (xEnd >= OutgoingOpcode.unusedOpcodeCount) {
                if (xEnd > ClipRight.maxColumn) {
                    xMax = 0;
                    xEnd = ClipRight.maxColumn;
                } else
                    xMax = 1;
            } else {
                xMax = 0;
                xEnd = OutgoingOpcode.unusedOpcodeCount;
            }
            // Filling a row consumes it, so the column loops below skip the top and bottom rows. A
            // row outside the clip is clamped instead.
            if (startRow >= ClipTop.minRow)
                SpanFiller.fillRow(xEnd, xStart, false, value,
                                   AppletShell.tileRows[startRow++]);
            else
                startRow = ClipTop.minRow;
            if (endRow <= ClipRegion.maxRow)
                SpanFiller.fillRow(xEnd, xStart, false, value,
                                   AppletShell.tileRows[endRow--]);
            else
                endRow = ClipRegion.maxRow;
            // Only the unclamped vertical edges are filled, row by row.
            if (xMin != 0 && xMax != 0) {
                for (int rowsIndex = startRow; rowsIndex <= endRow;
                     rowsIndex++) {
                    int[] row = AppletShell.tileRows[rowsIndex];
                    row[xEnd] = value;
                    row[xStart] = value;
                }
            } else if (xMin != 0) {
                for (int rowIndex = startRow; rowIndex <= endRow; rowIndex++)
                    AppletShell.tileRows[rowIndex][xStart] = value;
            } else if (xMax != 0) {
                for (int rowIndex = startRow; endRow >= rowIndex; rowIndex++)
                    AppletShell.tileRows[rowIndex][xEnd] = value;
            }
        }
        if (stop < 108)
            opcode = null;
    }

    static final Class classForDescriptor
        (String descriptor, byte stop) throws ClassNotFoundException {
        classLookupCount++;
        // Single-letter primitive descriptors map to the primitive classes. Any other name goes to
        // Class.forName, which throws ClassNotFoundException if the class is unknown.
        if (descriptor.equals("B"))
            return Byte.TYPE;
        if (descriptor.equals("I"))
            return Integer.TYPE;
        if (descriptor.equals("S"))
            return Short.TYPE;
        if (descriptor.equals("J"))
            return Long.TYPE;
        // A stop below 4 returns null for every descriptor not yet matched, including Z, F, D and
        // C.
        if (stop < 4)
            return null;
        if (descriptor.equals("Z"))
            return Boolean.TYPE;
        if (descriptor.equals("F"))
            return Float.TYPE;
        if (descriptor.equals("D"))
            return Double.TYPE;
        if (descriptor.equals("C"))
            return Character.TYPE;
        return Class.forName(descriptor);
    }
}
