final class ErrorReporter {
	// Prints the message and the throwable's trace; either may be null.
	static final void report(String message, byte unused, Throwable throwable) {
		if (message != null)
			System.out.println("Error: " + message);
		if (throwable != null)
			throwable.printStackTrace();
	}
}
