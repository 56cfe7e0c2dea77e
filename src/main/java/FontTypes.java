/**
 * Request queue for loading-screen font values; FontValue returns it, and FocusTracker.getQueues
 * lists it at index 5.
 */
final class FontTypes {
	static RequestQueue fontType = new RequestQueue(5, 1);
}
