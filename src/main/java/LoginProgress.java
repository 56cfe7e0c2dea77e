/**
 * Holds loginStep, one static int that is zero until assigned.
 */
final class LoginProgress {
	static int loginStep;
}
