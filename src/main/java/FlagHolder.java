/**
 * Holds one shared boolean, flagSet, false until code sets it.
 */
final class FlagHolder {
	static boolean flagSet;
}
