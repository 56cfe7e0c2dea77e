/**
 * Holds one shared debug flag, false until some code sets it.
 */
final class DebugFlags {
	static boolean debugEnabled;
}
