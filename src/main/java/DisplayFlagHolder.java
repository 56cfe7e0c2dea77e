/**
 * Holds one shared boolean flag, false until some code sets it.
 */
final class DisplayFlagHolder {
	static boolean flag;
}
