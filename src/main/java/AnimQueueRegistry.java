final class AnimQueueRegistry {
	// The kind of AnimatedSceneSpawn values (see FocusTracker.getQueues for the others).
	static RequestQueue animQueue = new RequestQueue(10, 1);
}
