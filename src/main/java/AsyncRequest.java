/**
 * A request handed to another thread: status is 0 while pending, 1 when done (result holds the
 * outcome) and 2 when it failed.
 */
final class AsyncRequest {
	volatile int status = 0;
	volatile Object result;
}
