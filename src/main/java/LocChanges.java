final class LocChanges {
	// The timed loc changes (PendingLocChange) that ModelBufferRenderer.processPendingObjects runs.
	static NodeList2 pending = new NodeList2();
}
