/**
 * Holds displayName as one static String shared across the client.
 */
final class NameHolder {
	static String displayName = "";
}
