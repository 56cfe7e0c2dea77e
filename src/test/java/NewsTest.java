import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The stand-in's news on the sign-in screen, the shipped script's reflection check answered by the
 * client after a login to the stand-in, and a link in the root interface.
 */
public class NewsTest {
	private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();

	@BeforeClass
	public static void start() throws Exception {
		System.setOut(new PrintStream(printed, true));
		StandIn.start("100 31 0224\n" + StandIn.script(100, "0"));
	}

	@AfterClass
	public static void close() throws Exception {
		StandIn.stop();
	}

	@Test
	public void signInScreenShowsTheNewsFile() throws Exception {
		StandIn.await(() -> NewsEntry.fetcher.isReady((byte) 79) && NewsEntry.image.getHeight() == 92);
		assertEquals("Welcome to the stand-in world", NewsEntry.fetcher.getEntry(0, (byte) -80).title);
		assertEquals("Guards now sell bread beside the house.", NewsEntry.fetcher.getEntry(1, (byte) -80).text);
		assertNull(NewsEntry.fetcher.getEntry(2, (byte) -80));
	}

	// LoginScreen.loginState is 12, GameClock.cycle static (8), the third class missing (-1),
	// Math.abs public static (9).
	@Test
	public void reflectionCheckIsAnswered() throws Exception {
		StandIn.await(() -> printed.toString().contains("client packet 67: 0 0 0 7 0 0 0 0 12 0 0 0 0 8 255 0 0 0 0 9"));
	}

	// The side panel's "Game manual" (548 file 12): its option runs click script 2, which opens the
	// address through the launcher's applet context (no browser here: it prints the address).
	@Test
	public void linkOpensItsAddress() throws Exception {
		StandIn.await(() -> RotatingSpriteState.rootInterface == 548);
		for (int id : new int[] { MouseEvent.MOUSE_MOVED, MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED }) {
			if (id == MouseEvent.MOUSE_PRESSED) {
				StandIn.cycles(2);
				StandIn.await(() -> ActionCounter.count == 2);
			}
			CanvasHolder.canvas.dispatchEvent(new MouseEvent(CanvasHolder.canvas, id, System.currentTimeMillis(),
					id == MouseEvent.MOUSE_PRESSED ? InputEvent.BUTTON1_DOWN_MASK : 0, 570, 478, 1, false, MouseEvent.BUTTON1));
		}
		StandIn.await(() -> printed.toString().contains("Open in a browser: http://127.0.0.1:" + launch.port + "/manual.html"));
	}
}
