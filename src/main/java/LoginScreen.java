/**
 * Holds loginState, one static int that is zero until assigned.
 */
final class LoginScreen {
	static int loginState;
}
