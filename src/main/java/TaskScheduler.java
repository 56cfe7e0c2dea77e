final class TaskScheduler {
	// A task that is still running after its update waits for the next cycle.
	static final void schedule(TimedTask task, boolean dummy) {
		task.startCycle = GameClock.cycle + 1;
	}
}
