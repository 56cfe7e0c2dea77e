final class TargetRegistry {
	// The mouse records (TimedEntry) taken from the mouse this cycle, oldest first.
	static NodeList2 activeTargets = new NodeList2();
}
