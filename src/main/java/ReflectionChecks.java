final class ReflectionChecks {
	// The server's reflection checks read so far, oldest first, each waiting for its answer.
	static LinkedQueue queue = new LinkedQueue();
}
