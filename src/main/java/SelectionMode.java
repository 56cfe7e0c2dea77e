/**
 * Holds the static boolean active, which is false until set.
 */
final class SelectionMode {
	static boolean active;
}
