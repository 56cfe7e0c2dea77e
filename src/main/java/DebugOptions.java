/**
 * Holds another shared debug flag, also false until some code sets it.
 */
final class DebugOptions {
	static boolean debug;
}
