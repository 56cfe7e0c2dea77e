import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.Properties;
import java.util.Set;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The sign-in form logging in to the game server stand-in, started in the test on a free loopback
 * port, with the client started as the launcher starts it; the form filled by keys and clicks.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LoginTest {
	private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();

	@BeforeClass
	public static void start() throws Exception {
		System.setOut(new PrintStream(new TeeStream(System.out, printed), true));
		StandIn.open("");
	}

	@AfterClass
	public static void close() throws Exception {
		StandIn.stop();
	}

	private static Object form(String name) throws Exception {
		return StandIn.form(name);
	}

	private static String status() throws Exception {
		Method method = ZenLogin.class.getDeclaredMethod("status");
		method.setAccessible(true);
		return (String) method.invoke(null);
	}

	// A click on the form at its own coordinates of the art, x and y by the constants' names.
	private static void click(String x, int dx, String y, int dy) throws Exception {
		StandIn.formMouse(MouseEvent.MOUSE_PRESSED, (int) form(x) + dx, (int) form(y) + dy);
	}

	// Fills the form by clicks and keys, the remember box as asked, and presses Enter in the
	// password field.
	private static void login(String user, String pass, boolean remember) throws Exception {
		StandIn.await(StandIn::formTakesInput);
		for (String field : new String[] { "user", "pass" }) {
			click("FIELD_X", 10, field.equals("user") ? "USER_Y" : "PASS_Y", 10);
			for (int n = ((String) form(field)).length(); n > 0; n--) {
				StandIn.key(KeyEvent.VK_BACK_SPACE, 0, KeyEvent.CHAR_UNDEFINED);
			}
			StandIn.type(field.equals("user") ? user : pass);
		}
		if ((boolean) form("remember") != remember) {
			click("BOX_X", 5, "BOX_Y", 5);
		}
		StandIn.key(KeyEvent.VK_ENTER, 0, '\n');
	}

	private static void awaitLoginEnd() throws Exception {
		StandIn.await(() -> LoginScreen.loginState != 6);
	}

	// The server drops the game connection; the client goes back to the form.
	private static void dropConnection() throws Exception {
		StandIn.server.close();
		StandIn.await(() -> LoginScreen.loginState == 3 && ZenLogin.active());
		StandIn.serve();
	}

	@Test
	public void job1LogIn() throws Exception {
		login("alice", "secret", true);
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
		StandIn.server.close();
		StandIn.await(() -> LoginScreen.loginState == 3 && ZenLogin.active());
		login("alice", "secret", true);
		awaitLoginEnd();
		assertEquals(3, LoginScreen.loginState);
		assertEquals("Lost connection to the server.", status());
		StandIn.serve();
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
		assertEquals(1, form("focus"));
		// The saved login holds the password: only its owner may read it.
		File file = new File(System.getProperty("user.home"), ".exemptionx/login_127.0.0.1.properties");
		Set<PosixFilePermission> mode = Files.getPosixFilePermissions(file.toPath());
		assertTrue(mode.contains(PosixFilePermission.OWNER_READ));
		assertFalse(mode.contains(PosixFilePermission.GROUP_READ) || mode.contains(PosixFilePermission.OTHERS_READ));
		// The box unticked: the saved login goes at once, and the next start has none.
		click("BOX_X", 5, "BOX_Y", 5);
		Properties saved = new Properties();
		try (FileInputStream in = new FileInputStream(file)) {
			saved.load(in);
		}
		assertEquals("false", saved.getProperty("remember"));
		assertFalse(saved.containsKey("username"));
		login("bob", "hunter2", false);
		awaitLoginEnd();
		assertEquals(12, LoginScreen.loginState);
		restart();
		assertEquals("", form("user"));
		assertEquals("", form("pass"));
	}

	// A new start of the client, with the typed login gone as it is from a new process (written
	// once the old client's thread has ended).
	private static void restart() throws Exception {
		StandIn.stopClient();
		Session.logout(0, false);
		WindowHelper.username = null;
		CredentialHolder.password = null;
		StandIn.client = new GameClient();
		StandIn.frame = new launch().start(StandIn.client);
		StandIn.await(StandIn.FORM, StandIn::formTakesInput);
	}

	@Test
	public void job5LostConnectionReturnsToTheForm() throws Exception {
		login("alice", "secret", true);
		awaitLoginEnd();
		assertEquals(12, LoginScreen.loginState);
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
