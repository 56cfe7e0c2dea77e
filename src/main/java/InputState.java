import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

/**
 * Mouse-wheel input of the canvas (add an instance with addMouseWheelListener): the rotation
 * summed since it was last consumed and where the pointer was at the last wheel event.
 */
final class InputState implements MouseWheelListener {
	private static int rotation;
	private static int lastMouseX = -1;
	private static int lastMouseY = -1;
	// Cycles the mouse has been held on a component that can be dragged.
	static int pressCount;

	@Override
	public final void mouseWheelMoved(MouseWheelEvent event) {
		synchronized (InputState.class) {
			rotation += event.getWheelRotation();
			lastMouseX = event.getX();
			lastMouseY = event.getY();
		}
	}

	static final int consumeMouseWheelRotation() {
		synchronized (InputState.class) {
			int value = rotation;
			rotation = 0;
			return value;
		}
	}

	static final int getLastMouseX() {
		return lastMouseX;
	}

	static final int getLastMouseY() {
		return lastMouseY;
	}

	static final boolean isKeyPressed(int key, int unused) {
		return KeyboardState.keyboard != null && KeyboardState.keyboard.isPressed(key, -123);
	}
}
