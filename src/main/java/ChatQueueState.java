/**
 * Holds the number of entries waiting in ChatQueue.entries; ChatQueue.play lowers it to the
 * entries still kept.
 */
final class ChatQueueState {
	static int count;
}
