// A node holding two ints.
final class IntPairNode extends GameObjectBase {
	int first;
	int second;

	IntPairNode(int first, int second) {
		this.first = first;
		this.second = second;
	}
}
