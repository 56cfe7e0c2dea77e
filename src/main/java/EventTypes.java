/**
 * Request queue for loading-screen event values; EventQueue returns it, and FocusTracker.getQueues
 * lists it at index 2.
 */
final class EventTypes {
	static RequestQueue eventType = new RequestQueue(2, 1);
}
