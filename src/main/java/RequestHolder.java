/**
 * Holds one shared AsyncRequest reference, null until one is assigned.
 */
final class RequestHolder {
	static AsyncRequest request;
}
