/**
 * A change notification: a node of some type and id carrying an int value, queued in
 * MarkerNodes.changed when touched.
 */
final class MarkerNode extends DualNode {
	int type;
	int id;
	int value;
	String text;

	MarkerNode(int type, int id) {
		this.type = type;
		this.id = id;
	}

	// Queues the node as changed, moving it to the back if it is queued already.
	final void touch(int dummy) {
		MarkerNodes.changed.addLast(-82, this);
	}
}
