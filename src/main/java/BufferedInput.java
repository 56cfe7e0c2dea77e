final class BufferedInput {
	// The root interface of the sign-in form: none.
	static int loginRootInterface = -1;
}
