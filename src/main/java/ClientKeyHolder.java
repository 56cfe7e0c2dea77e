/**
 * Holds one shared static long, zero until other code assigns it.
 */
final class ClientKeyHolder {
	static long clientKey;
}
