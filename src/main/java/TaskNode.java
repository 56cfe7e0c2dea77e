// A list node carrying a timed task, kept in Node.timedTasks until the task finishes.
final class TaskNode extends GameObjectBase {
	TimedTask task;
}
