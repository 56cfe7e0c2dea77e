final class SceneCache {
	// Worked out for the scene set up before; dropped when a new scene size is set.
	static Object cached;
}
