/**
 * Holds one shared boolean, enabled, false until code sets it.
 */
final class FlagHolderB {
	static boolean enabled;
}
