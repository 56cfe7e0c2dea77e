/**
 * Holds one shared boolean, flag, false until code sets it.
 */
final class FlagHolderD {
	static boolean flag;
}
