final class AudioDeviceHolder {
	// The thread that keeps the audio outputs fed.
	static WorkerThread device = new WorkerThread();

	static {
		Thread thread = new Thread(device, "audio");
		thread.setDaemon(true);
		thread.start();
	}
}
