/**
 * A GameObjectBase node that carries one int, given when the node is made.
 */
final class IntSettingEntry extends GameObjectBase {
	int value;

	IntSettingEntry(int value) {
		this.value = value;
	}
}
