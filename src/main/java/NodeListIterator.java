final class NodeListIterator {
	private NodeList2 list;
	private GameObjectBase cursor;

	NodeListIterator(NodeList2 list) {
		this.list = list;
	}

	final GameObjectBase first(byte dummy) {
		cursor = list.sentinel.next;
		return next(0);
	}

	final GameObjectBase next(int dummy) {
		GameObjectBase node = cursor;
		if (node == null || node == list.sentinel) {
			cursor = null;
			return null;
		}
		cursor = node.next;
		return node;
	}
}
