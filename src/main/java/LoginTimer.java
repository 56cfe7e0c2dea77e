/**
 * Holds fadeTime, one static int that is zero until assigned.
 */
final class LoginTimer {
	static int fadeTime;
}
