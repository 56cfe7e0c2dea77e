/**
 * Stores the capacity given to its constructor and has no other state.
 */
final class SoftCache {
	int capacity;

	SoftCache(int capacity) {
		this.capacity = capacity;
	}
}
