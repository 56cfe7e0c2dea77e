/**
 * A queue of dual nodes around a sentinel: addLast appends at the back, removeFirst and first
 * start at the front.
 */
final class LinkedQueue {
	static String sessionId;
	static boolean filterEnabled;
	static int environmentValue;
	private DualNode sentinel = new DualNode();
	private DualNode cursor;

	LinkedQueue() {
		sentinel.next = sentinel;
		sentinel.previous = sentinel;
	}

	// A node already queued is moved to the back.
	final void addLast(int dummy, DualNode node) {
		if (node.previous != null)
			node.unlink(-29226);
		node.previous = sentinel.previous;
		node.next = sentinel;
		node.previous.next = node;
		node.next.previous = node;
	}

	final DualNode removeFirst(int dummy) {
		DualNode node = sentinel.next;
		if (node == sentinel)
			return null;
		node.unlink(-29226);
		return node;
	}

	final DualNode first(byte dummy) {
		DualNode node = sentinel.next;
		if (node == sentinel) {
			cursor = null;
			return null;
		}
		cursor = node.next;
		return node;
	}

	final DualNode next(int dummy) {
		DualNode node = cursor;
		if (node == sentinel) {
			cursor = null;
			return null;
		}
		cursor = node.next;
		return node;
	}

	final void clear(int dummy) {
		while (sentinel.next != sentinel)
			sentinel.next.unlink(-29226);
	}
}
