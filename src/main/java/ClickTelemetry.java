import java.awt.event.MouseEvent;

/**
 * Keeps the last 500 mouse positions with their times, and where and when the last press and
 * release happened.
 */
final class ClickTelemetry {
	static int[] xs = new int[500];
	static int[] ys = new int[500];
	static long[] times = new long[500];
	static int count;
	static int pressX;
	static int pressY;
	static long pressTime;
	static long releaseTime;

	static final synchronized void moved(int x, int y) {
		int slot = count++ % xs.length;
		xs[slot] = x;
		ys[slot] = y;
		times[slot] = NativeSystemInfo.currentTime(0);
	}

	static final synchronized void pressed(MouseEvent event) {
		pressX = event.getX();
		pressY = event.getY();
		pressTime = NativeSystemInfo.currentTime(0);
	}

	static final synchronized void released(MouseEvent event) {
		releaseTime = NativeSystemInfo.currentTime(0);
		moved(event.getX(), event.getY());
	}
}
