import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The sign-in form, started as the launcher starts the client (under Xvfb in CI): events go to the
 * client's canvas, and the form's state and the renderer's pixels are read back.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameClientTest {
	private static Frame frame;
	private static GameServer server;
	private static GameClient client;
	private static File home;
	private static Object prefilledUser, prefilledPass, prefilledFocus;

	@BeforeClass
	public static void start() throws Exception {
		home = Files.createTempDirectory("home").toFile();
		System.setProperty("user.home", home.getPath());
		File saved = new File(home, ".exemptionx/login_127.0.0.1.properties");
		saved.getParentFile().mkdirs();
		Properties properties = new Properties();
		properties.setProperty("remember", "true");
		properties.setProperty("username", "alice");
		properties.setProperty("password", "secret");
		try (FileOutputStream out = new FileOutputStream(saved)) {
			properties.store(out, null);
		}
		File accounts = new File(home, "accounts.txt");
		Files.write(accounts.toPath(), new byte[0]);
		try (java.net.ServerSocket free = new java.net.ServerSocket(0)) {
			launch.port = free.getLocalPort();
		}
		server = new GameServer(launch.port, accounts.getPath(), "stubs/data");
		new Thread(server).start();
		client = new GameClient();
		frame = new launch().start(client);
		for (int wait = 0; wait < 100 && "".equals(form("user")); wait++) {
			Thread.sleep(50);
		}
		Thread.sleep(200);
		prefilledUser = form("user");
		prefilledPass = form("pass");
		prefilledFocus = form("focus");
	}

	@AfterClass
	public static void close() throws Exception {
		client.stop();
		frame.dispose();
		server.close();
	}

	private static Object form(String name) throws Exception {
		Field field = ZenLogin.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(null);
	}

	private static void key(int id, int code, char c, int modifiers) {
		CanvasHolder.canvas.dispatchEvent(new KeyEvent(CanvasHolder.canvas, id, System.currentTimeMillis(), modifiers, code, c));
	}

	private static void press(int code) {
		key(KeyEvent.KEY_PRESSED, code, KeyEvent.CHAR_UNDEFINED, 0);
	}

	private static void type(String text) {
		for (char c : text.toCharArray()) {
			key(KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, c, 0);
		}
	}

	// Screen position of a point of the 1536x1024 source art (the panel is scaled by 0.72).
	private static void mouse(int id, int artX, int artY) {
		int x = (int) Math.round(Math.max(0, (client.getWidth() - 765) / 2) + 233.1 + (artX - 560 + 0.5) * 0.72);
		int y = (int) Math.round(215.48 + (artY - 445 + 0.5) * 0.72);
		CanvasHolder.canvas.dispatchEvent(new MouseEvent(CanvasHolder.canvas, id, System.currentTimeMillis(),
				id == MouseEvent.MOUSE_PRESSED ? InputEvent.BUTTON1_DOWN_MASK : 0, x, y, 1, false, MouseEvent.BUTTON1));
	}

	private static void clear() throws Exception {
		for (int field = 0, presses = 0; field < 2 && presses < 100; field++) {
			for (; presses < 100 && (((String) form(field == 0 ? "user" : "pass")).length() > 0 || (int) form("focus") != field); presses++) {
				if ((int) form("focus") != field) {
					press(KeyEvent.VK_TAB);
				} else {
					press(KeyEvent.VK_BACK_SPACE);
				}
			}
		}
	}

	@Test
	public void job1StartShowsTheForm() throws Exception {
		assertTrue(frame.isShowing());
		assertTrue(client.getWidth() >= 765 && client.getHeight() >= 503);
		int[][] rows = ((PrimaryCanvas2) ToolkitHolder.toolkit).rows;
		for (int wait = 0; wait < 200 && (rows[5][5] & 0xffffff) == 0; wait++) {
			Thread.sleep(50);
			rows = ((PrimaryCanvas2) ToolkitHolder.toolkit).rows;
		}
		int background = rows[5][5] & 0xffffff;
		assertEquals(0x181420, background);
		boolean drawn = false;
		for (int[] row : rows) {
			for (int pixel : row) {
				drawn |= (pixel & 0xffffff) != background;
			}
		}
		assertTrue("the form's fields and text are on the canvas", drawn);
	}

	@Test
	public void job2FillTheForm() throws Exception {
		clear();
		press(KeyEvent.VK_UP);
		type("Ab 1_-!é");
		assertEquals("Ab 1_-", form("user"));
		type("abcdefghij");
		assertEquals("Ab 1_-abcdef", form("user"));
		press(KeyEvent.VK_BACK_SPACE);
		assertEquals("Ab 1_-abcde", form("user"));
		press(KeyEvent.VK_TAB);
		type("p4$s\u00e9");
		assertEquals("p4$s", form("pass"));
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("word~\nword"), null);
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_V, KeyEvent.CHAR_UNDEFINED, InputEvent.CTRL_DOWN_MASK);
		assertEquals("p4$sword~word", form("pass"));
		press(KeyEvent.VK_DOWN);
		assertEquals(0, form("focus"));
		mouse(MouseEvent.MOUSE_PRESSED, 700, 630);
		assertEquals(1, form("focus"));
		mouse(MouseEvent.MOUSE_MOVED, 700, 700);
		assertEquals(true, form("hoverButton"));
		mouse(MouseEvent.MOUSE_MOVED, 700, 600);
		assertEquals(false, form("hoverButton"));
	}

	@Test
	public void job3HarmlessMistakes() throws Exception {
		clear();
		mouse(MouseEvent.MOUSE_PRESSED, 767, 708);
		assertEquals("Please enter your username.", form("localMessage"));
		assertEquals(0, form("focus"));
		type("bob");
		assertEquals(null, form("localMessage"));
		press(KeyEvent.VK_ENTER);
		assertEquals(1, form("focus"));
		mouse(MouseEvent.MOUSE_PRESSED, 767, 708);
		assertEquals("Please enter your password.", form("localMessage"));
		assertEquals(1, form("focus"));
		assertEquals(3, LoginScreen.loginState);
	}

	@Test
	public void job4RememberMe() throws Exception {
		assertEquals("alice", prefilledUser);
		assertEquals("secret", prefilledPass);
		assertEquals(1, prefilledFocus);
		assertEquals(true, form("remember"));
		mouse(MouseEvent.MOUSE_PRESSED, 680, 766);
		assertEquals(false, form("remember"));
		Properties saved = new Properties();
		try (FileInputStream in = new FileInputStream(new File(home, ".exemptionx/login_127.0.0.1.properties"))) {
			saved.load(in);
		}
		assertEquals("false", saved.getProperty("remember"));
		assertFalse(saved.containsKey("username"));
		mouse(MouseEvent.MOUSE_PRESSED, 680, 766);
		assertEquals(true, form("remember"));
	}
}
