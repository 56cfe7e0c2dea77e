/**
 * Holds newSessionValue, one static int that is zero until assigned.
 */
final class LoginValues {
	static int newSessionValue;
}
