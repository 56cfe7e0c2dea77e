/**
 * Holds one shared boolean, active, false until code sets it.
 */
final class FlagHolderC {
	static boolean active;
}
