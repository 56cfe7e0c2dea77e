/**
 * Holds one shared flag for stats, false until some code sets it.
 */
final class DebugFlag {
	static boolean statsEnabled;
}
