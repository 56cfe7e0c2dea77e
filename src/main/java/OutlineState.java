/**
 * Holds one shared boolean flag, which is false until it is set.
 */
final class OutlineState {
	static boolean enabled;
}
