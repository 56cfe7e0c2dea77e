/**
 * Shares focusTargetId, which starts at -1, and an LruCache sized 260.
 */
final class TargetState {
	static int focusTargetId = -1;
	static LruCache modelCache = new LruCache(260);
}
