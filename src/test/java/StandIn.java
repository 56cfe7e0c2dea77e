import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The game server stand-in on a free loopback port with the shipped data folder and a script, and
 * the client started as the launcher starts it, for the tests of the world.
 */
final class StandIn {
	// The longest wait for the form, with a fresh cache to fill; for anything else.
	static final long FORM = 60000, WAIT = 20000;
	static GameServer server;
	static Frame frame;
	static GameClient client;

	// The script lines of the shipped script whose opcode is one of opcodes, each after delay (ms,
	// or "next": the test's next step).
	static String script(Object delay, String opcodes) throws Exception {
		StringBuilder lines = new StringBuilder();
		for (String line : Files.readAllLines(new File("stubs/script.txt").toPath())) {
			if (line.matches("\\d+ (" + opcodes + ") .*")) {
				lines.append(line.replaceFirst("^\\d+ ", delay + " ")).append('\n');
			}
		}
		return lines.toString();
	}

	// Starts the server with the script and the client, and logs in as alice through the form.
	static void start(String script) throws Exception {
		open(script);
		type("alice");
		key(KeyEvent.VK_ENTER, 0, '\n');
		type("secret");
		key(KeyEvent.VK_ENTER, 0, '\n');
		await(() -> LoginScreen.loginState == 12);
	}

	// Starts the server with the script and the client, up to its sign-in form taking input.
	static void open(String script) throws Exception {
		File home = Files.createTempDirectory("home").toFile();
		System.setProperty("user.home", home.getPath());
		File accounts = new File(home, "accounts.txt");
		Files.write(accounts.toPath(), "alice secret\nbob hunter2\n".getBytes());
		Files.write(new File(home, "script.txt").toPath(), script.getBytes());
		// The news port, 7000 above the game port, must be a port too.
		do {
			try (ServerSocket free = new ServerSocket(0)) {
				launch.port = free.getLocalPort();
			}
		} while (launch.port + 7000 > 65535);
		serve();
		client = new GameClient();
		frame = new launch().start(client);
		await(FORM, StandIn::formTakesInput);
	}

	// A new server on the port, with the home's accounts and script.
	static void serve() throws Exception {
		String home = System.getProperty("user.home");
		server = new GameServer(launch.port, new File(home, "accounts.txt").getPath(), "stubs/data");
		server.script = new File(home, "script.txt").getPath();
		new Thread(server).start();
	}

	// The form is shown and not busy: it takes keys and clicks.
	static boolean formTakesInput() throws Exception {
		Method busy = ZenLogin.class.getDeclaredMethod("busy");
		busy.setAccessible(true);
		return ZenLogin.active() && !(boolean) busy.invoke(null);
	}

	// A field of the form.
	static Object form(String name) throws Exception {
		Field field = ZenLogin.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(null);
	}

	// A mouse event on the form at a point of its source art, placed on the screen as the form
	// places its art (ZenLogin's own offsets, scale and crop).
	static void formMouse(int id, int artX, int artY) throws Exception {
		double[] at = new double[2];
		for (int i = 0; i < 2; i++) {
			Method panel = ZenLogin.class.getDeclaredMethod(i == 0 ? "panelX" : "panelY");
			panel.setAccessible(true);
			at[i] = ((Number) form(i == 0 ? "offX" : "offY")).intValue() + (double) panel.invoke(null)
					+ ((i == 0 ? artX : artY) - (int) form(i == 0 ? "CROP_X0" : "CROP_Y0") + 0.5) * (double) form("PANEL_SCALE");
		}
		CanvasHolder.canvas.dispatchEvent(new MouseEvent(CanvasHolder.canvas, id, System.currentTimeMillis(),
				id == MouseEvent.MOUSE_PRESSED ? InputEvent.BUTTON1_DOWN_MASK : 0, (int) Math.round(at[0]), (int) Math.round(at[1]), 1, false, MouseEvent.BUTTON1));
	}

	// A key pressed on the canvas, with the modifiers held.
	static void key(int code, int modifiers, char c) {
		CanvasHolder.canvas.dispatchEvent(new KeyEvent(CanvasHolder.canvas, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), modifiers, code, c));
	}

	// The characters typed on the canvas.
	static void type(String text) {
		for (char c : text.toCharArray()) {
			CanvasHolder.canvas.dispatchEvent(new KeyEvent(CanvasHolder.canvas, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, c));
		}
	}

	static void stop() throws Exception {
		stopClient();
		server.close();
	}

	// Stops the client and waits for its thread to end.
	static void stopClient() throws Exception {
		Field field = GameClient.class.getDeclaredField("thread");
		field.setAccessible(true);
		Thread thread = (Thread) field.get(client);
		client.stop();
		thread.join(WAIT);
		frame.dispose();
	}

	// The client stopped and started again, as the launcher starts it.
	static void restart() throws Exception {
		stopClient();
		client = new GameClient();
		frame = new launch().start(client);
	}

	// The screen boxes the client picked in its last frame, read along their links: the queue's own
	// cursor is the client thread's.
	static List<PickedEntity> picked() throws Exception {
		Field field = NodeQueue.class.getDeclaredField("sentinel");
		field.setAccessible(true);
		GameObjectBase sentinel = (GameObjectBase) field.get(GameCanvas.pickedEntities);
		List<PickedEntity> boxes = new ArrayList<>();
		for (GameObjectBase node = sentinel.next; node != sentinel; node = node.next) {
			boxes.add((PickedEntity) node);
		}
		return boxes;
	}

	// Waits until the client has begun n more cycles in the world: the input given before has been
	// read and handled in a whole cycle once n is 2.
	static void cycles(int n) throws Exception {
		int cycle = GameClock.cycle;
		await(() -> GameClock.cycle >= cycle + n);
	}

	static void await(Callable<Boolean> condition) throws Exception {
		await(WAIT, condition);
	}

	// Waits until the condition holds, at most the time given (ms).
	static void await(long limit, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + limit;
		boolean met;
		while (!(met = condition.call()) && System.currentTimeMillis() < end) {
			Thread.sleep(25);
		}
		assertTrue(met);
	}

	// Whether the frame shown has a pixel of the colour (RGB) in the box, right and bottom outside it.
	static boolean drawn(int colour, int left, int top, int right, int bottom) {
		int[][] rows = ((PrimaryCanvas2) ToolkitHolder.toolkit).rows;
		for (int y = top; y < bottom; y++) {
			for (int x = left; x < right; x++) {
				if ((rows[y][x] & 0xffffff) == (colour & 0xffffff)) {
					return true;
				}
			}
		}
		return false;
	}
}
