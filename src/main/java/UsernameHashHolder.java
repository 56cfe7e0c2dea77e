/**
 * Two shared statics, an int and a long, both zero until assigned.
 */
final class UsernameHashHolder {
	static int loginFlags;
	static long usernameHash;
}
