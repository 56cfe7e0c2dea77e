/**
 * A GameObjectBase node that holds one string value, set on construction.
 */
final class StringSettingEntry extends GameObjectBase {
	String value;

	StringSettingEntry(String value) {
		this.value = value;
	}
}
