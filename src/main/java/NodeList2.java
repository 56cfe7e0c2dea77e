/**
 * A circular doubly linked list of GameObjectBase nodes built around a sentinel that points to
 * itself when the list is empty, so every walk stops on reaching the sentinel. Nodes are added on
 * either side of the sentinel, removed from its next side, counted, or moved wholesale to another
 * list. A single cursor field supports one walk at a time: startTailIteration with previousNode
 * walks the next links, and startHeadIteration with nextNode walks the previous links. Most
 * methods also increment a static call counter.
 */
final class NodeList2 {
    static int insertCount;
    static int linkCount;
    static int[] indexes;
    static int refreshCount;
    static int headCursorCount;
    GameObjectBase sentinel = new GameObjectBase();
    static int cursorState = 0;
    static int nextCount;
    static int cursorDepth = -1;
    static int sizeCount;
    static int moveCount;
    static int emptyCount;
    static int insertAfterCount;
    static int clearCount;
    static int cursorReset;
    static ModelMatrix matrix;
    static int previousCount;
    /**
     * Holds the node the next walk call returns; it is null once a walk reaches the sentinel.
     */
    private GameObjectBase cursor;
    static int tailCount;
    static int setTileCount;
    static int tailCursorCount;

    final void clear(int check) {
        for (;;) {
            GameObjectBase node = sentinel.next;
            if (sentinel == node) {
                break;
            }
            // With check -1 the key is -1 ^ 0xffff8873, which is 30604, the value the other unlink
            // calls pass. Nodes are unlinked until the sentinel's next is itself.
            node.unlink(check ^ 0xffff8873);
        }
        clearCount++;
        cursor = null;
        if (check != -1)
            cursorReset = -85;
    }

    /**
     * Moves every node of this list into other, linking them between other's previous end and its
     * sentinel, and leaves this list empty. node must be this list's next node, as moveTailTo
     * passes. An empty list leaves both lists unchanged apart from resetting this sentinel to
     * itself.
     */
    final private void spliceFrom(NodeList2 other, GameObjectBase node, int check) {
        linkCount++;
        GameObjectBase previous = sentinel.previous;
        sentinel.previous = node.previous;
        if (check != -1)
            layoutChildren(-106, true, null);
        node.previous.next = sentinel;
        if (sentinel != node) {
            node.previous = other.sentinel.previous;
            node.previous.next = node;
            previous.next = other.sentinel;
            other.sentinel.previous = previous;
        }
    }

    static final void setTile(int refresh, int x, AtmosphereSettings tile, int y) {
        setTileCount++;
        if (refresh != 0)
            layoutChildren(-108, true, null);
        RenderHelper.settings[x][y] = tile;
    }

    /**
     * Unlinks and returns the node after the sentinel, or null when the list is empty.
     */
    final GameObjectBase getTail(int check) {
        tailCount++;
        GameObjectBase node = sentinel.next;
        if (check < 40)
            cursorState = 66;
        if (node == sentinel)
            return null;
        node.unlink(30604);
        return node;
    }

    final int size(int check) {
        sizeCount++;
        int count = 0;
        GameObjectBase node = sentinel.next;
        if (check != -19133)
            matrix = null;
        // Walks next links from the sentinel's next until it comes back round, so an empty list
        // gives 0.
        while (sentinel != node) {
            node = node.next;
            count++;
        }
        return count;
    }

    static final void layoutChildren(int check, boolean flag, ClickContext context) {
        refreshCount++;
        // A zero width or height falls back to the base value, and the upper 16 bits of the hash
        // pick the ClickContextStore entry.
        int width = context.width != 0 ? context.width : context.baseWidth;
        int height = context.height != 0 ? context.height : context.baseHeight;
        ScrollLayout.updateScrollAreas(context.hash, height, ClickContextStore.entries[context.hash >> 16], flag, (byte) -108, width);
        if (context.children != null)
            ScrollLayout.updateScrollAreas(context.hash, height, context.children, flag, (byte) -116, width);
        if (check < 53)
            setTile(-116, -17, null, -2);
        InterfaceNode interfaceNode = (InterfaceNode) OpenInterfaces.table.get(13, context.hash);
        // Only an interface that is open under this hash is resized.
        if (interfaceNode != null)
            InterfaceResizer.resize(-2, interfaceNode.groupId, height, width, flag);
    }

    final GameObjectBase nextNode(int check) {
        nextCount++;
        GameObjectBase node = cursor;
        if (node == sentinel) {
            cursor = null;
            return null;
        }
        if (check != -1)
            isEmpty(-83);
        cursor = node.previous;
        return node;
    }

    final GameObjectBase previousNode(int check) {
        previousCount++;
        if (check != -20740)
            startHeadIteration((byte) -56);
        GameObjectBase node = cursor;
        if (sentinel == node) {
            cursor = null;
            return null;
        }
        cursor = node.next;
        return node;
    }

    public static void releaseStatics(boolean flag) {
        if (flag)
            cursorReset = -104;
        matrix = null;
        indexes = null;
    }

    final GameObjectBase startTailIteration(byte mode) {
        tailCursorCount++;
        GameObjectBase node = sentinel.next;
        if (sentinel == node) {
            cursor = null;
            return null;
        }
        if (mode <= 47)
            cursorDepth = 16;
        cursor = node.next;
        return node;
    }

    final void moveTailTo(byte mode, NodeList2 other) {
        if (mode != -16)
            getTail(94);
        spliceFrom(other, sentinel.next, -1);
        moveCount++;
    }

    /**
     * A node already in a list is unlinked first so it never sits in two. Only when link is true do
     * the neighbours point back at it.
     */
    final void addLast(boolean link, GameObjectBase node) {
        insertCount++;
        if (node.previous != null)
            node.unlink(30604);
        node.next = sentinel.next;
        node.previous = sentinel;
        if (link) {
            node.previous.next = node;
            node.next.previous = node;
        }
    }

    final GameObjectBase startHeadIteration(byte mode) {
        if (mode <= 6)
            size(-59);
        headCursorCount++;
        GameObjectBase node = sentinel.previous;
        if (node == sentinel) {
            cursor = null;
            return null;
        }
        cursor = node.previous;
        return node;
    }

    /**
     * Places the node just before the sentinel in next order, making it sentinel.previous. With
     * key 31316 the unlink key is 30604.
     */
    final void insertAfterHead(GameObjectBase node, int key) {
        if (node.previous != null)
            node.unlink(key - 712);
        insertAfterCount++;
        node.next = sentinel;
        if (key != 31316)
            isEmpty(83);
        node.previous = sentinel.previous;
        node.previous.next = node;
        node.next.previous = node;
    }

    final boolean isEmpty(int check) {
        if (check != -1)
            indexes = null;
        emptyCount++;
        if (sentinel.next != sentinel)
            return false;
        return true;
    }

    /**
     * Both sentinel links pointing to itself is the empty state that every loop and check here
     * tests for.
     */
    public NodeList2() {
        sentinel.previous = sentinel;
        sentinel.next = sentinel;
    }
}
