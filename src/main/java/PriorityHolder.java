final class PriorityHolder {
	// 1 while a left click lands during a component drag, so the entry runs on release.
	static int priorityLevel;
}
