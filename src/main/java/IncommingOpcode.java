/**
 * An incoming packet type: its opcode and payload size (-1: a byte length follows the opcode, -2:
 * a short length). The statics are the ring buffer of a
 * tile fill and the ground item adder.
 */
final class IncommingOpcode {
	static int[] queueB = new int[4096];
	static LruCache packetCache = new LruCache(64);
	int id;
	int size;

	IncommingOpcode(int id, int size) {
		this.id = id;
		this.size = size;
	}

	// Adds item to the pile on the tile, making the pile when the tile has none.
	static final void addGroundItem(int plane, byte dummy, int y, int x, GroundItem item) {
		long key = plane << 28 | y << 14 | x;
		GroundItemPile pile = (GroundItemPile) GroundItemTable.groundItems.get(0, key);
		if (pile == null) {
			pile = new GroundItemPile();
			GroundItemTable.groundItems.put(key, 0, pile);
		}
		pile.items.insertAfterHead(item, 31316);
	}
}
