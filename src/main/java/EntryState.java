/**
 * Holds one shared counter int, zero until some code sets it.
 */
final class EntryState {
	static int counter;
}
