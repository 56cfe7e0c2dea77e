final class LoginTimer {
	static int delay;
}
