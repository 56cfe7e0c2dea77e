/**
 * The mouse as the client reads it: button state, the position saved at the last swap and the
 * queue of recorded events. Middle-button drags add up into dragX and dragY for the camera.
 */
abstract class MouseInput {
	static int dragX;
	static int dragY;

	abstract boolean isButton1Down(int i);

	abstract boolean isButton2Down(int i);

	abstract boolean isButton3Down(int i);

	abstract int getSavedX(byte b);

	abstract int getSavedY(byte b);

	abstract void swapBuffers(int i);

	abstract TimedEntry getQueuedEvent(int i);

	abstract void release(int i);

	static final void addMiddleMouseDrag(int dx, int dy) {
		dragX += dx;
		dragY += dy;
	}
}
