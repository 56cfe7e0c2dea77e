/*
 * Opens the client's sign-in form once and runs the three jobs in name order on that one client,
 * so the form's text and focus carry over from one job to the next, which is why job2 and job3
 * each begin by calling clear(). The helpers read the form's fields by name through StandIn.form
 * and send key presses through StandIn.key. job1 checks the canvas size and pixels, job2 the
 * fields' editing rules and the button's edges, and job3 the messages for empty fields.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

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
	@BeforeClass
	public static void start() throws Exception {
		StandIn.open("");
	}

	@AfterClass
	public static void close() throws Exception {
		StandIn.stop();
	}

	private static Object form(String name) throws Exception {
		// Returns whatever StandIn.form gives for the name; callers cast it to String or int, or
		// compare it with a Boolean or null.
		return StandIn.form(name);
	}

	// The form's own coordinates of its art.
	private static int art(String name) throws Exception {
		return (int) form(name);
	}

	private static void press(int code) {
		// Modifier 0 and CHAR_UNDEFINED make a bare key press that types no character.
		StandIn.key(code, 0, KeyEvent.CHAR_UNDEFINED);
	}

	private static void clear() throws Exception {
		// For field 0 (user) then 1 (pass), Tab is pressed until that field has focus, then
		// Backspace until it is empty; one shared cap of 100 presses ends the loops even if focus
		// or text never changes. It always finishes with focus on the password field.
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
		assertTrue(StandIn.frame.isShowing());
		assertTrue(StandIn.client.getWidth() >= 765 && StandIn.client.getHeight() >= 503);
		// Drawing happens on the client's thread, so the test waits until a corner pixel is no
		// longer black.
		StandIn.await(() -> (((PrimaryCanvas2) ToolkitHolder.toolkit).rows[5][5] & 0xffffff) != 0);
		int[][] rows = ((PrimaryCanvas2) ToolkitHolder.toolkit).rows;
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
		StandIn.type("Ab 1_-!é");
		assertEquals("Ab 1_-", form("user"));
		StandIn.type("abcdefghij");
		// Six kept characters plus six of the ten letters: the username stops at 12 characters.
		assertEquals("Ab 1_-abcdef", form("user"));
		press(KeyEvent.VK_BACK_SPACE);
		assertEquals("Ab 1_-abcde", form("user"));
		press(KeyEvent.VK_TAB);
		// The dollar sign is kept, but the accented letter is dropped.
		StandIn.type("p4$s\u00e9");
		assertEquals("p4$s", form("pass"));
		press(KeyEvent.VK_DOWN);
		assertEquals(0, form("focus"));
		StandIn.formMouse(MouseEvent.MOUSE_PRESSED, art("FIELD_X") + 10, art("PASS_Y") + 10);
		assertEquals(1, form("focus"));
		// The button takes the mouse inside its edges, not 5 art pixels left of it or above it.
		StandIn.formMouse(MouseEvent.MOUSE_MOVED, art("BUTTON_X") + 5, art("BUTTON_Y") + 5);
		assertEquals(true, form("hoverButton"));
		StandIn.formMouse(MouseEvent.MOUSE_MOVED, art("BUTTON_X") - 5, art("BUTTON_Y") + 5);
		assertEquals(false, form("hoverButton"));
		StandIn.formMouse(MouseEvent.MOUSE_MOVED, art("BUTTON_X") + 5, art("BUTTON_Y") - 5);
		assertEquals(false, form("hoverButton"));
	}

	@Test
	public void job3HarmlessMistakes() throws Exception {
		clear();
		// clear() left focus on the password, so this click must also move focus back to the empty
		// username.
		StandIn.formMouse(MouseEvent.MOUSE_PRESSED, art("BUTTON_X") + 10, art("BUTTON_Y") + 10);
		assertEquals("Please enter your username.", form("localMessage"));
		assertEquals(0, form("focus"));
		StandIn.type("bob");
		assertEquals(null, form("localMessage"));
		// Enter on the username moves focus to the password, as Tab does.
		press(KeyEvent.VK_ENTER);
		assertEquals(1, form("focus"));
		StandIn.formMouse(MouseEvent.MOUSE_PRESSED, art("BUTTON_X") + 10, art("BUTTON_Y") + 10);
		assertEquals("Please enter your password.", form("localMessage"));
		assertEquals(1, form("focus"));
		assertEquals(3, LoginScreen.loginState);
	}
}
