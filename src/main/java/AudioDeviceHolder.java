final class AudioDeviceHolder {
	static WorkerThread device = new WorkerThread();
}
