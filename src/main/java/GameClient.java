import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;

/**
 * The client's applet. init builds the canvas, the mouse and keyboard listeners and the renderer;
 * run is the loop, one cycle every 20 ms, until stop.
 */
public final class GameClient extends Applet implements Runnable {
	static Player myPlayer;
	private volatile Thread thread;

	@Override
	public final void init() {
		AppletHolder.applet = this;
		setLayout(null);
		setBackground(Color.black);
		ClientHolder.instance = this;
		refresh(false);
		MouseState.mouse = HashDigest.createListener(CanvasHolder.canvas, true);
		KeyboardState.keyboard = ContainerLayout.createKeyboard(true, CanvasHolder.canvas, (byte) -10);
		CanvasHolder.canvas.addMouseWheelListener(new InputState());
		CanvasHolder.canvas.requestFocus();
		ToolkitHolder.toolkit = ModelRenderer.createRenderer(false, null, -103, CanvasHolder.canvas);
		ObjectDefinition.defaultScale = Runtime.getRuntime().availableProcessors();
		SavedLogin.loadIfEmpty(launch.ip);
		LoginScreen.loginState = 3;
	}

	@Override
	public final void start() {
		thread = new Thread(this, "client");
		thread.start();
	}

	@Override
	public final void stop() {
		thread = null;
	}

	@Override
	public final void run() {
		while (thread == Thread.currentThread()) {
			long start = System.currentTimeMillis();
			cycle();
			long sleep = 20 - (System.currentTimeMillis() - start);
			try {
				Thread.sleep(sleep > 1 ? sleep : 1);
			} catch (InterruptedException ex) {
				return;
			}
		}
	}

	final void cycle() {
		if (getWidth() != Viewport.width || getHeight() != ViewportBounds.unusedCount) {
			resize();
		}
		ToolkitHolder.toolkit.hasResized();
		if (ZenLogin.active()) {
			ZenLogin.draw(ToolkitHolder.toolkit);
		}
		ToolkitHolder.toolkit.flush();
	}

	/**
	 * Replaces the canvas with a new one that paints through this applet.
	 */
	final synchronized void refresh(boolean flag) {
		if (CanvasHolder.canvas != null) {
			remove(CanvasHolder.canvas);
		}
		CanvasHolder.canvas = new DelegatingCanvas(this);
		add(CanvasHolder.canvas);
		resize();
	}

	private void resize() {
		Viewport.width = getWidth();
		ViewportBounds.unusedCount = getHeight();
		CanvasHolder.canvas.setSize(Viewport.width, ViewportBounds.unusedCount);
	}

	@Override
	public final void update(Graphics graphics) {
		paint(graphics);
	}

	// The loop shows each frame on the canvas; a repaint waits for the next one.
	@Override
	public final void paint(Graphics graphics) {
	}
}
