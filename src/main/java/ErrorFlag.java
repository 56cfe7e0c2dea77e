/**
 * Holds one shared boolean switch, false until code sets it.
 */
final class ErrorFlag {
	static boolean enabled;
}
