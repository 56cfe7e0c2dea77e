import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * The keyboard: a key listener on the canvas that keeps which keys are held, by the
 * client's key codes (81 shift, 82 control, 86 alt, 96 left and 97 right arrow). Each key event
 * goes to the login form (ZenLogin.key) first and is only counted here when the form did not take
 * it. The statics are the body colour palettes and the compass drawing.
 */
final class ContainerLayout implements KeyListener {
	// The colours (HSL) a look can choose for each body colour, by the appearance's colour bytes.
	static short[][] paletteSets = { { 5544, 2200, 8300, 127 }, { 21180, 30000, 10400, 600 }, { 29234, 17000, 4500, 200 },
			{ 3358, 1200, 13000, 90 }, { 4688, 4660, 4630, 4600 } };
	private boolean[] pressed = new boolean[128];
	private Component component;

	static final ContainerLayout createKeyboard(boolean dummy, Component component, byte dummy2) {
		ContainerLayout keyboard = new ContainerLayout();
		keyboard.component = component;
		component.setFocusTraversalKeysEnabled(false);
		component.addKeyListener(keyboard);
		return keyboard;
	}

	// Takes the listeners off the component.
	final synchronized void detach(int dummy) {
		if (component != null) {
			component.removeKeyListener(this);
			component = null;
		}
	}

	final synchronized boolean isPressed(int key, int dummy) {
		return key >= 0 && key < pressed.length && pressed[key];
	}

	private static final int clientCode(int keyCode) {
		if (keyCode == KeyEvent.VK_SHIFT)
			return 81;
		if (keyCode == KeyEvent.VK_CONTROL)
			return 82;
		if (keyCode == KeyEvent.VK_ALT)
			return 86;
		if (keyCode == KeyEvent.VK_LEFT)
			return 96;
		if (keyCode == KeyEvent.VK_RIGHT)
			return 97;
		return -1;
	}

	@Override
	public final synchronized void keyPressed(KeyEvent event) {
		if (!ZenLogin.key(event)) {
			int code = clientCode(event.getKeyCode());
			if (code != -1)
				pressed[code] = true;
		}
	}

	@Override
	public final synchronized void keyReleased(KeyEvent event) {
		if (!ZenLogin.key(event)) {
			int code = clientCode(event.getKeyCode());
			if (code != -1)
				pressed[code] = false;
		}
	}

	@Override
	public final void keyTyped(KeyEvent event) {
		ZenLogin.key(event);
	}

	// The compass: the component's sprite turned with the camera, centred in the component.
	static final void drawCompass(ClickContext component, boolean dummy, int x, int y) {
		DrawableSprite sprite = component.loadImage(ToolkitHolder.toolkit, 8);
		if (sprite == null)
			return;
		int angle = 16383 & CameraOffsets.yawOffset + (int) CameraAngles.cameraAngle;
		sprite.drawRotated(x + component.width / 2.0F, y + component.height / 2.0F, 4096 * component.width / sprite.getWidth(), -angle << 2);
	}
}
