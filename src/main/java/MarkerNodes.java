final class MarkerNodes {
	static NodeHashTable nodes = new NodeHashTable(64);
	static LinkedQueue changed = new LinkedQueue();

	// The change node of this type and id, made on first use.
	static final MarkerNode lookup(int dummy, int id, int type) {
		long key = (long) type << 32 | id & 0xffffffffL;
		MarkerNode node = (MarkerNode) nodes.get(0, key);
		if (node == null) {
			node = new MarkerNode(type, id);
			nodes.put(key, 0, node);
		}
		return node;
	}
}
