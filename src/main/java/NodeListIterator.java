// Walks a list from sentinel.previous toward sentinel.next (a menu from its bottom row up).
final class NodeListIterator {
	private NodeList2 list;
	private GameObjectBase cursor;

	NodeListIterator(NodeList2 list) {
		this.list = list;
	}

	final GameObjectBase first(byte dummy) {
		cursor = list.sentinel.previous;
		return next(0);
	}

	final GameObjectBase next(int dummy) {
		GameObjectBase node = cursor;
		if (node == null || node == list.sentinel) {
			cursor = null;
			return null;
		}
		cursor = node.previous;
		return node;
	}
}
