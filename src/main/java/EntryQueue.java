/**
 * The queue of name entries waiting for NameEntry, made with its capacity.
 */
final class EntryQueue {
	final int capacity;

	EntryQueue(int capacity) {
		this.capacity = capacity;
	}
}
