/**
 * Keeps one shared int value, zero until it is set.
 */
final class RuntimeExceptionWrapper {
	static int reconnectValue;
}
