import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.io.File;
import java.lang.reflect.Field;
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
	static GameServer server;
	static Frame frame;
	static GameClient client;

	// The script lines of the shipped script whose opcode is one of opcodes, each after delay ms.
	static String script(int delay, String opcodes) throws Exception {
		StringBuilder lines = new StringBuilder();
		for (String line : Files.readAllLines(new File("stubs/script.txt").toPath())) {
			if (line.matches("\\d+ (" + opcodes + ") .*")) {
				lines.append(line.replaceFirst("^\\d+ ", delay + " ")).append('\n');
			}
		}
		return lines.toString();
	}

	// Starts the server with the script and the client, and logs in as alice.
	static void start(String script) throws Exception {
		open(script);
		for (Object[] value : new Object[][] { { "user", "alice" }, { "pass", "secret" }, { "focus", 1 } }) {
			Field field = ZenLogin.class.getDeclaredField((String) value[0]);
			field.setAccessible(true);
			field.set(null, value[1]);
		}
		key(KeyEvent.VK_ENTER, 0, '\n');
		await(() -> LoginScreen.loginState == 12);
	}

	// Starts the server with the script and the client, up to its sign-in form.
	static void open(String script) throws Exception {
		File home = Files.createTempDirectory("home").toFile();
		System.setProperty("user.home", home.getPath());
		File accounts = new File(home, "accounts.txt");
		Files.write(accounts.toPath(), "alice secret\n".getBytes());
		File scriptFile = new File(home, "script.txt");
		Files.write(scriptFile.toPath(), script.getBytes());
		// The news port, 7000 above the game port, must be a port too.
		do {
			try (ServerSocket free = new ServerSocket(0)) {
				launch.port = free.getLocalPort();
			}
		} while (launch.port + 7000 > 65535);
		server = new GameServer(launch.port, accounts.getPath(), "stubs/data");
		server.script = scriptFile.getPath();
		new Thread(server).start();
		client = new GameClient();
		frame = new launch().start(client);
		await(() -> ZenLogin.active());
	}

	// A key pressed on the canvas, with the modifiers held.
	static void key(int code, int modifiers, char c) {
		CanvasHolder.canvas.dispatchEvent(new KeyEvent(CanvasHolder.canvas, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), modifiers, code, c));
	}

	static void stop() throws Exception {
		client.stop();
		frame.dispose();
		server.close();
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

	static void await(Callable<Boolean> condition) throws Exception {
		boolean met = false;
		for (int wait = 0; wait < 400 && !(met = condition.call()); wait++) {
			Thread.sleep(25);
		}
		assertTrue(met);
	}
}
