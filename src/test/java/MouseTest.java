import static org.junit.Assert.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The mouse in the world after a login to the stand-in: a left click on the ground in front of the
 * player walks there, and the stand-in prints the walk packet.
 */
public class MouseTest {
	private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();

	@BeforeClass
	public static void start() throws Exception {
		System.setOut(new PrintStream(printed, true));
		StandIn.start("");
		StandIn.await(() -> MapRegion.current != null && CameraHolder.camera != null);
	}

	@AfterClass
	public static void close() throws Exception {
		StandIn.stop();
	}

	private static void mouse(int id, int x, int y) {
		CanvasHolder.canvas.dispatchEvent(new MouseEvent(CanvasHolder.canvas, id, System.currentTimeMillis(),
				id == MouseEvent.MOUSE_PRESSED ? InputEvent.BUTTON1_DOWN_MASK : 0, x, y, 1, false, MouseEvent.BUTTON1));
	}

	@Test
	public void leftClickOnTheGroundWalks() throws Exception {
		// The middle of the fixed game view, a little above the player's tile.
		mouse(MouseEvent.MOUSE_MOVED, 260, 160);
		StandIn.await(() -> ActionCounter.count > 1);
		mouse(MouseEvent.MOUSE_PRESSED, 260, 160);
		mouse(MouseEvent.MOUSE_RELEASED, 260, 160);
		StandIn.await(() -> printed.toString().contains("client packet 6:"));
		assertTrue(printed.toString().contains("client packet 6:"));
	}
}
