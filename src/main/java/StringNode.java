/**
 * A GameObjectBase node that carries one string, set when it is built.
 */
final class StringNode extends GameObjectBase {
	String value;

	StringNode(String value) {
		this.value = value;
	}
}
