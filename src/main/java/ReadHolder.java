/**
 * Keeps one shared int value, zero until it is set.
 */
final class ReadHolder {
	static int readValue;
}
