/**
 * A list of (id, value) records; size counts the entries in use.
 */
final class ConfigList {
	int size;
	int[] ids;
	int[] values;

	ConfigList(int size) {
		this.size = size;
		ids = new int[size];
		values = new int[size];
	}
}
