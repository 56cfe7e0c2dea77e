import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.io.IOException;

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
		ConnectionHolder.connection = new ClassLoaderHelper();
		PlayerActionSender.preferences = new GraphicsSettings(ConnectionHolder.connection);
		// The definition loaders that a login tells whether members content is on; their archives
		// come with the game data.
		ChatManager.objectTypes = new ObjectPool(null, null);
		LoaderHolder.loader = new ObjectDefinitionLoader(ActiveMode.defaultType, PacketState.textIndex, true, InterfaceStore.definitions, null, null);
		Viewport.viewport = new DefinitionLoader(ActiveMode.defaultType, 50, true, null, null);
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
		if (LoginScreen.loginState == 6) {
			Login.processLogin((byte) 28);
			MobileTracker.advanceState(28);
			// The login has ended: in the game world with reply 2, else back to the form.
			if (TextTable.loginState == 0) {
				if (LoginResponse.code == 2) {
					StageHandler.changeStage(-22149, 12);
				} else {
					TimedEntry.refreshMapState((byte) 0);
				}
			}
		} else if (LoginScreen.loginState == 12) {
			try {
				ClockState.connection.available((byte) 0, 1);
			} catch (IOException e) {
				Session.logout(0, false);
			}
		}
		ToolkitHolder.toolkit.hasResized();
		if (ZenLogin.active()) {
			ZenLogin.draw(ToolkitHolder.toolkit);
		} else {
			ToolkitHolder.toolkit.C(0, 0, Viewport.width, ViewportBounds.unusedCount, 0xff000000, 0);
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
