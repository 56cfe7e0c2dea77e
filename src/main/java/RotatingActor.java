/**
 * Draws its sprite spinning about its own centre: the inherited refreshActor loads the sprite and
 * calls this class's moveActor, which places it by the same alignment rules and then advances the
 * angle by the state's rotationSpeed on every draw. The constructor takes a RotatingSpriteState,
 * which the cast in moveActor relies on. Static helpers outline a clipped rectangle in
 * GameApplet.pixelRows and map one-letter primitive descriptors to Class objects.
 */
final class RotatingActor extends ActorBase {
    static int classLookupCount;
    /**
     * Angle accumulated across draws with no wrapping; starts at 0.
     */
    private int rotation;
    static int fillCount;
    static int spinCount;
    static IncommingOpcode opcode
        = new IncommingOpcode(90, -1);
    static MarkerNode slot;
    static LruCache lruCache = new LruCache(8);

    RotatingActor(ArchiveIndex archive, RotatingSpriteState state) {
        super(archive, state);
        rotation = 0;
    }

    public static void releaseStatics(int check) {
        if (check != 2) {
            releaseStatics(-112);
        }
        lruCache = null;
        opcode = null;
        slot = null;
    }

    @Override
    public final void moveActor(boolean visible, byte check) {
        spinCount++;
        // Unlike the base class, this always draws; visible is not read.
        int x = (state.horizontalAlignment.alignOffset(Viewport.width,
                                                   sprite.getWidth(), 65535)
                 + state.offsetX);
        int y = (state.verticalAlignment.alignOffset(DequeIterator.baseHeight,
                                                 sprite.getHeight(), -26620)
                 - -state.offsetY);
        // drawRotated takes the centre, so half the size is added: a 32-pixel-wide sprite at x 100
        // turns about x 116.
        sprite.drawRotated(x + sprite.getWidth() / 2,
                           y + sprite.getHeight() / 2, 4096, rotation);
        rotation += ((RotatingSpriteState) state).rotationSpeed;
        // refreshActor passes -76, so on that path the angle keeps accumulating; a check above -13
        // sets it to -83.
        if (check > -13)
            rotation = -83;
    }

    // clamps the span to the clip bounds and fills its edge rows and columns
    static final void fillSpanTiles(int endRow, int startRow,
                                    byte check, int xStart, int value,
                                    int xEnd) {
        fillCount++;
        // Nothing is drawn when the span starts past clipBottom or ends before clipTop.
        if (ClipState.clipBottom >= startRow
            && endRow >= ReachCheck.clipTop) {
            int xMin;
            // OutgoingOpcode.clipLeft serves as the left clip column. xMin records
            // whether the start column lay inside the clip; a clamped edge gets no column drawn.
            if (xStart < OutgoingOpcode.clipLeft) {
                xMin = 0;
                xStart = OutgoingOpcode.clipLeft;
            } else if (xStart > ViewBounds.clipRight) {
                xMin = 0;
                xStart = ViewBounds.clipRight;
            } else
                xMin = 1;
            int xMax;
            // xEnd is clamped the same way; xMax is 1 only when it needed no clamping.
            if (xEnd >= OutgoingOpcode.clipLeft) {
                if (xEnd > ViewBounds.clipRight) {
                    xMax = 0;
                    xEnd = ViewBounds.clipRight;
                } else
                    xMax = 1;
            } else {
                xMax = 0;
                xEnd = OutgoingOpcode.clipLeft;
            }
            // A visible top row is filled across and startRow then moves past it, so the side
            // loops do not redraw it; a clipped top starts the sides at clipTop. The bottom row is
            // handled the same way.
            if (startRow >= ReachCheck.clipTop)
                ScanlineRenderer.fillSpan(xEnd, xStart, false, value,
                                   GameApplet.pixelRows[startRow++]);
            else
                startRow = ReachCheck.clipTop;
            if (endRow <= ClipState.clipBottom)
                ScanlineRenderer.fillSpan(xEnd, xStart, false, value,
                                   GameApplet.pixelRows[endRow--]);
            else
                endRow = ClipState.clipBottom;
            // xStart -5 with clipLeft 0 gives xMin 0, so at most the xEnd column is drawn.
            if (xMin != 0 && xMax != 0) {
                for (int rowsIndex = startRow; rowsIndex <= endRow;
                     rowsIndex++) {
                    int[] row = GameApplet.pixelRows[rowsIndex];
                    row[xEnd] = value;
                    row[xStart] = value;
                }
            } else if (xMin != 0) {
                for (int rowIndex = startRow; rowIndex <= endRow; rowIndex++)
                    GameApplet.pixelRows[rowIndex][xStart] = value;
            } else if (xMax != 0) {
                for (int rowIndex = startRow; endRow >= rowIndex; rowIndex++)
                    GameApplet.pixelRows[rowIndex][xEnd] = value;
            }
        }
        if (check < 108)
            opcode = null;
    }

    static final Class classForDescriptor
        (String descriptor, byte check) throws ClassNotFoundException {
        classLookupCount++;
        // B, I, S and J are answered for any check.
        if (descriptor.equals("B"))
            return Byte.TYPE;
        if (descriptor.equals("I"))
            return Integer.TYPE;
        if (descriptor.equals("S"))
            return Short.TYPE;
        if (descriptor.equals("J"))
            return Long.TYPE;
        // A check below 4 returns null for every descriptor not yet matched, including Z, F, D and
        // C.
        if (check < 4)
            return null;
        if (descriptor.equals("Z"))
            return Boolean.TYPE;
        if (descriptor.equals("F"))
            return Float.TYPE;
        if (descriptor.equals("D"))
            return Double.TYPE;
        if (descriptor.equals("C"))
            return Character.TYPE;
        // Other strings go to Class.forName, which needs a binary class name such as
        // java.lang.String and throws ClassNotFoundException for an unknown one.
        return Class.forName(descriptor);
    }
}
