/**
 * Holds the static boolean sent, false until some code sets it.
 */
final class SpawnFlagHolder {
	static boolean sent;
}
