/**
 * Holds the password as one shared string, starting out empty.
 */
final class CredentialHolder {
	static String password = "";
}
