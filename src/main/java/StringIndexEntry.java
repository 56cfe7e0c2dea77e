/**
 * A reverse-index entry: the string value (key, compared on lookup, since the table is keyed by
 * its hash) and the setting key it came from.
 */
final class StringIndexEntry extends GameObjectBase {
	String key;
	int value;

	StringIndexEntry(String key, int value) {
		this.key = key;
		this.value = value;
	}
}
