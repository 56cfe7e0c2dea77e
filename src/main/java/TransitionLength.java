final class TransitionLength {
	// The length of the running atmosphere fade, in ms.
	static int duration;
}
