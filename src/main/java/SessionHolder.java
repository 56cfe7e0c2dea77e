/**
 * Holds the static long sessionKey, zero until it is assigned.
 */
final class SessionHolder {
	static long sessionKey;
}
