/**
 * A hash table of nodes keyed by long. Each bucket is a circular list headed by a sentinel node;
 * the bucket count is a power of two.
 */
final class NodeHashTable {
	static FontMetrics2 fontMetrics;
	GameObjectBase[] buckets;
	int bucketCount;
	private GameObjectBase searchNode;
	private long searchKey;
	private int iterBucket;
	private GameObjectBase iterNode;

	NodeHashTable(int size) {
		bucketCount = size;
		buckets = new GameObjectBase[size];
		for (int i = 0; i < size; i++) {
			GameObjectBase sentinel = buckets[i] = new GameObjectBase();
			sentinel.next = sentinel;
			sentinel.previous = sentinel;
		}
	}

	final int capacity(int dummy) {
		return bucketCount;
	}

	// Links node at the end of its key's bucket; a node already linked elsewhere is moved.
	final void put(long key, int dummy, GameObjectBase node) {
		if (node.previous != null)
			node.detach(30604);
		GameObjectBase sentinel = buckets[(int) (key & (bucketCount - 1))];
		node.previous = sentinel.previous;
		node.next = sentinel;
		node.previous.next = node;
		node.next.previous = node;
		node.key = key;
	}

	// The first node with this key; nextSameKey then walks the others.
	final GameObjectBase get(int dummy, long key) {
		searchKey = key;
		GameObjectBase sentinel = buckets[(int) (key & (bucketCount - 1))];
		for (searchNode = sentinel.next; searchNode != sentinel; searchNode = searchNode.next) {
			if (searchNode.key == key) {
				GameObjectBase node = searchNode;
				searchNode = searchNode.next;
				return node;
			}
		}
		searchNode = null;
		return null;
	}

	final GameObjectBase nextSameKey(int dummy) {
		if (searchNode == null)
			return null;
		GameObjectBase sentinel = buckets[(int) (searchKey & (bucketCount - 1))];
		for (; searchNode != sentinel; searchNode = searchNode.next) {
			if (searchNode.key == searchKey) {
				GameObjectBase node = searchNode;
				searchNode = searchNode.next;
				return node;
			}
		}
		searchNode = null;
		return null;
	}

	// Starts a walk over every node, bucket by bucket.
	final GameObjectBase getFirst(int dummy) {
		iterBucket = 0;
		return nextNode(0);
	}

	final GameObjectBase nextNode(int dummy) {
		if (iterBucket > 0 && buckets[iterBucket - 1] != iterNode) {
			GameObjectBase node = iterNode;
			iterNode = node.next;
			return node;
		}
		while (iterBucket < bucketCount) {
			GameObjectBase node = buckets[iterBucket++].next;
			if (node != buckets[iterBucket - 1]) {
				iterNode = node.next;
				return node;
			}
		}
		return null;
	}

	final int size(int dummy) {
		int count = 0;
		for (int i = 0; i < bucketCount; i++) {
			GameObjectBase sentinel = buckets[i];
			for (GameObjectBase node = sentinel.next; node != sentinel; node = node.next)
				count++;
		}
		return count;
	}

	// Copies the nodes into out, as many as fit, and returns how many were copied.
	final int collectNodes(int dummy, GameObjectBase[] out) {
		int count = 0;
		for (int i = 0; i < bucketCount; i++) {
			GameObjectBase sentinel = buckets[i];
			for (GameObjectBase node = sentinel.next; node != sentinel && count < out.length; node = node.next)
				out[count++] = node;
		}
		return count;
	}

	final void clear(int dummy) {
		for (int i = 0; i < bucketCount; i++) {
			GameObjectBase sentinel = buckets[i];
			while (sentinel.next != sentinel)
				sentinel.next.detach(30604);
		}
		searchNode = null;
		iterNode = null;
	}

	// value as a fixed-point number with decimals digits after the point, e.g. 2468 and 2 give
	// "24.68"; the integer part is zero-padded to minDigits.
	static final String formatLong(int value, int dummy, int minDigits, int decimals, boolean showPoint) {
		StringBuilder text = new StringBuilder(Integer.toString(Math.abs(value)));
		while (text.length() < minDigits + decimals + 1)
			text.insert(0, '0');
		if (showPoint && decimals > 0)
			text.insert(text.length() - decimals, '.');
		if (value < 0)
			text.insert(0, '-');
		return text.toString();
	}

	// An image tag for each icon id, as the text renderer draws them inline.
	static final String buildImageTags(int dummy, int[] ids) {
		StringBuilder text = new StringBuilder();
		for (int id : ids)
			text.append("<img=").append(id).append('>');
		return text.toString();
	}
}
