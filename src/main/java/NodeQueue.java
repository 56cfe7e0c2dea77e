/**
 * A list of nodes walked from first to last (the order they were added in). lightBlue is the
 * blue part of the scene light colour.
 */
final class NodeQueue {
	static float lightBlue;
	private GameObjectBase sentinel = new GameObjectBase();
	private GameObjectBase cursor;

	NodeQueue() {
		sentinel.next = sentinel;
		sentinel.previous = sentinel;
	}

	final void add(GameObjectBase node) {
		node.next = sentinel;
		node.previous = sentinel.previous;
		node.previous.next = node;
		sentinel.previous = node;
	}

	final void clear() {
		sentinel.next = sentinel;
		sentinel.previous = sentinel;
	}

	final GameObjectBase first(byte dummy) {
		cursor = sentinel.next;
		return next((byte) 0);
	}

	final GameObjectBase next(byte dummy) {
		GameObjectBase node = cursor;
		if (node == sentinel) {
			cursor = null;
			return null;
		}
		cursor = node.next;
		return node;
	}
}
