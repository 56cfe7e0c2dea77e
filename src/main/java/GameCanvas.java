/**
 * handleMouse clears pickedEntities and refills it each frame the menu is closed and the mouse is
 * over the game view, and sets viewportX to the game view's centre x.
 */
final class GameCanvas {
	static NodeQueue pickedEntities = new NodeQueue();
	static int viewportX;
	static LruCache imageCache = new LruCache(64);
}
