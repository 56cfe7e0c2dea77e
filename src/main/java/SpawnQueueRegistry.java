/**
 * Holds one static RequestQueue, pendingQueue, null until it is assigned.
 */
final class SpawnQueueRegistry {
	static RequestQueue pendingQueue;
}
