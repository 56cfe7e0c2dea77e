final class GameCanvas {
	static NodeQueue pickedEntities = new NodeQueue();
	static int resetCode;
	static LruCache imageCache = new LruCache(64);
}
