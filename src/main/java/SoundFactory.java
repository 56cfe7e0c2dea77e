import java.awt.Canvas;

final class SoundFactory {
	/**
	 * Opens an output buffering bufferFrames frames and hands it to the worker thread's slot, which
	 * keeps it fed.
	 */
	static final ResourceHolder create(int bufferFrames, WorkerThread device, Canvas canvas, int dummy, int slot) {
		ResourceHolder output = new ResourceHolder(bufferFrames);
		device.tasks[slot] = output;
		return output;
	}
}
