/**
 * An incoming packet type: its opcode and payload size (-1: a byte length follows the opcode, -2:
 * a short length). The statics are the ring buffer of a
 * tile fill and the ground item adder.
 */
final class IncommingOpcode {
	static int[] queueY = new int[4096];
	static LruCache packetCache = new LruCache(64);
	int id;
	int size;

	IncommingOpcode(int id, int size) {
		this.id = id;
		this.size = size;
	}

	/**
	 * Adds item to the pile on the tile, making the pile when the tile has none. A pile is kept in
	 * order of worth (the item type's value, its value, times the amount), the worthiest
	 * at the end the pile's shown base is taken from; an item worth as much as one there goes after.
	 */
	static final void addGroundItem(int plane, byte dummy, int y, int x, GroundItem item) {
		long key = plane << 28 | y << 14 | x;
		GroundItemPile pile = (GroundItemPile) GroundItemTable.groundItems.get(0, key);
		if (pile == null) {
			pile = new GroundItemPile();
			GroundItemTable.groundItems.put(key, 0, pile);
		}
		long worth = worth(item);
		GameObjectBase next = pile.items.sentinel.next;
		while (next != pile.items.sentinel && worth(next) >= worth)
			next = next.next;
		item.next = next;
		item.previous = next.previous;
		item.previous.next = item;
		next.previous = item;
	}

	static final long worth(GameObjectBase node) {
		GroundItem item = (GroundItem) node;
		return (long) LoaderHolder.loader.getDefinition(-1, item.itemId).value * item.amount;
	}
}
