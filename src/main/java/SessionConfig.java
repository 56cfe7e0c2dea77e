/**
 * Holds the static string savedSession, null until it is assigned.
 */
final class SessionConfig {
	static String savedSession;
}
