final class InitCountHolder {
	static int initCount;
}
