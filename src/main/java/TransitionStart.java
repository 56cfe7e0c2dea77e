final class TransitionStart {
	static int x;
}
