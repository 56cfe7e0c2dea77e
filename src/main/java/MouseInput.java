/**
 * The mouse as the client reads it: button state, the position saved at the last swap and the
 * queue of recorded events. Middle-button drags add up into dragX and dragY for the camera.
 */
abstract class MouseInput {
	static int dragX;
	static int dragY;

	abstract boolean isButton1Down(int check);

	abstract boolean isButton2Down(int check);

	abstract boolean isButton3Down(int check);

	abstract int getSavedX(byte check);

	abstract int getSavedY(byte check);

	abstract void swapBuffers(int check);

	abstract TimedEntry getQueuedEvent(int check);

	abstract void release(int check);

	static final void addMiddleMouseDrag(int dx, int dy) {
		dragX += dx;
		dragY += dy;
	}
}
