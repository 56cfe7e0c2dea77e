final class SlotQueueRegistry {
	// The kind of SlotSceneSpawn values (see FocusTracker.getQueues for the others).
	static RequestQueue slotQueue = new RequestQueue(11, 1);
}
