import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The sign-in form logging in to the game server stand-in, started in the test on a free loopback
 * port, with the client started as the launcher starts it.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LoginTest {
	private static GameServer server;
	private static String accounts;
	private static Frame frame;
	private static GameClient client;
	private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();

	@BeforeClass
	public static void start() throws Exception {
		File home = Files.createTempDirectory("home").toFile();
		System.setProperty("user.home", home.getPath());
		File file = new File(home, "accounts.txt");
		Files.write(file.toPath(), "alice secret\nbob hunter2\n".getBytes());
		accounts = file.getPath();
		System.setOut(new PrintStream(new TeeStream(System.out, printed), true));
		try (ServerSocket free = new ServerSocket(0)) {
			launch.port = free.getLocalPort();
		}
		startServer();
		startClient();
	}

	@AfterClass
	public static void close() throws Exception {
		client.stop();
		frame.dispose();
		server.close();
	}

	private static void startServer() throws Exception {
		server = new GameServer(launch.port, accounts, "stubs/data");
		new Thread(server).start();
	}

	private static void startClient() throws Exception {
		client = new GameClient();
		frame = new launch().start(client);
		await(() -> ZenLogin.active());
	}

	private static void await(Callable<Boolean> condition) throws Exception {
		for (int wait = 0; wait < 600 && !condition.call(); wait++) {
			Thread.sleep(50);
		}
		assertTrue(condition.call());
	}

	private static Object form(String name) throws Exception {
		Field field = ZenLogin.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(null);
	}

	private static String status() throws Exception {
		Method method = ZenLogin.class.getDeclaredMethod("status");
		method.setAccessible(true);
		return (String) method.invoke(null);
	}

	// Fills the form and presses Enter in the password field.
	private static void login(String user, String pass, boolean remember) throws Exception {
		Field field = ZenLogin.class.getDeclaredField("user");
		field.setAccessible(true);
		field.set(null, user);
		field = ZenLogin.class.getDeclaredField("pass");
		field.setAccessible(true);
		field.set(null, pass);
		field = ZenLogin.class.getDeclaredField("remember");
		field.setAccessible(true);
		field.set(null, remember);
		field = ZenLogin.class.getDeclaredField("focus");
		field.setAccessible(true);
		field.set(null, 1);
		CanvasHolder.canvas.dispatchEvent(new KeyEvent(CanvasHolder.canvas, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
	}

	private static void awaitLoginEnd() throws Exception {
		await(() -> LoginScreen.loginState != 6);
	}

	// The server drops the game connection; the client goes back to the form.
	private static void dropConnection() throws Exception {
		server.close();
		await(() -> LoginScreen.loginState == 3 && ZenLogin.active());
		startServer();
	}

	@Test
	public void job1LogIn() throws Exception {
		login("alice", "secret", true);
		assertEquals("Connecting to server...", status());
		awaitLoginEnd();
		assertEquals(12, LoginScreen.loginState);
		assertFalse(ZenLogin.active());
		assertTrue(printed.toString().contains("login name: alice"));
		assertEquals(GameClient.myPlayer, TextureLoader.players[1]);
	}

	@Test
	public void job2WrongPasswordThenRight() throws Exception {
		dropConnection();
		login("alice", "wrong", true);
		awaitLoginEnd();
		assertEquals(3, LoginScreen.loginState);
		assertEquals("Invalid username or password.", status());
		login("alice", "secret", true);
		awaitLoginEnd();
		assertEquals(12, LoginScreen.loginState);
	}

	@Test
	public void job3ServerDownThenUp() throws Exception {
		server.close();
		await(() -> LoginScreen.loginState == 3 && ZenLogin.active());
		login("alice", "secret", true);
		awaitLoginEnd();
		assertEquals(3, LoginScreen.loginState);
		assertEquals("Lost connection to the server.", status());
		startServer();
		login("alice", "secret", true);
		awaitLoginEnd();
		assertEquals(12, LoginScreen.loginState);
	}

	@Test
	public void job4RememberMe() throws Exception {
		dropConnection();
		login("bob", "hunter2", true);
		awaitLoginEnd();
		restart();
		assertEquals("bob", form("user"));
		assertEquals("hunter2", form("pass"));

		SavedLogin.setRemember(false);
		login("bob", "hunter2", false);
		awaitLoginEnd();
		assertEquals(12, LoginScreen.loginState);
		restart();
		assertEquals("", form("user"));
		assertEquals("", form("pass"));
	}

	// A new start of the client, with the typed login gone as it is from a new process.
	private static void restart() throws Exception {
		client.stop();
		frame.dispose();
		Session.logout(0, false);
		WindowHelper.username = null;
		CredentialHolder.password = null;
		startClient();
	}

	@Test
	public void job5LostConnectionReturnsToTheForm() throws Exception {
		login("alice", "secret", true);
		awaitLoginEnd();
		assertEquals(12, LoginScreen.loginState);
		WindowHelper.username = "someone else";
		dropConnection();
		assertEquals("alice", form("user"));
		assertEquals("secret", form("pass"));
	}

	private static final class TeeStream extends java.io.OutputStream {
		private final java.io.OutputStream first, second;

		TeeStream(java.io.OutputStream first, java.io.OutputStream second) {
			this.first = first;
			this.second = second;
		}

		@Override
		public synchronized void write(int b) throws java.io.IOException {
			first.write(b);
			second.write(b);
		}
	}
}
