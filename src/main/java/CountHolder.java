/**
 * Holds one shared count, starting at zero like any static int.
 */
final class CountHolder {
	static int count;
}
