import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.KeyEvent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The name and password pasted (Ctrl+V) into the sign-in form from the clipboard, which
 * the client took at its start, log in.
 */
public class PasteTest {
	@BeforeClass
	public static void start() throws Exception {
		StandIn.open("");
	}

	@AfterClass
	public static void close() throws Exception {
		StandIn.stop();
	}

	private static void paste(String text) {
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text), null);
		StandIn.key(KeyEvent.VK_V, KeyEvent.CTRL_DOWN_MASK, '\u0016');
	}

	@Test
	public void pastedNameAndPasswordLogIn() throws Exception {
		paste("alice");
		StandIn.key(KeyEvent.VK_TAB, 0, '\t');
		paste("secret");
		StandIn.key(KeyEvent.VK_ENTER, 0, '\n');
		StandIn.await(() -> LoginScreen.loginState == 12);
	}
}
