import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The window modes after a login to the stand-in: the client starts resizable (no preferences yet)
 * with the root interface 746 filling the canvas, goes full screen (14), then fixed (14, root 548)
 * telling the server each mode (84), and the next start is fixed again.
 */
public class WindowTest {
	private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();

	@BeforeClass
	public static void start() throws Exception {
		System.setOut(new PrintStream(printed, true));
		StandIn.start("500 31 02ea\nnext 14 03\nnext 14 01\n0 31 0224\n");
	}

	@AfterClass
	public static void close() throws Exception {
		StandIn.stop();
	}

	@Test
	public void modesSwitchAndTheChoiceIsKept() throws Exception {
		StandIn.frame.setSize(1000, 700);
		StandIn.await(() -> RotatingSpriteState.rootInterface == 746 && Viewport.width == StandIn.client.getWidth() && Viewport.width > 765);
		StandIn.await(() -> ClickContextStore.entries[746] != null && ClickContextStore.entries[746][0].width == Viewport.width);
		StandIn.server.next();
		StandIn.await(() -> ModelModifier.fullScreenFrame != null);
		assertEquals(ModelModifier.fullScreenFrame.getWidth(), Viewport.width);
		StandIn.server.next();
		StandIn.await(() -> ModelModifier.fullScreenFrame == null && RotatingSpriteState.rootInterface == 548 && Viewport.width == 765);
		assertEquals((StandIn.client.getWidth() - 765) / 2, ViewportInfo.offsetX);
		assertEquals(CanvasHolder.canvas.getX(), ViewportInfo.offsetX);
		StandIn.await(() -> printed.toString().contains("client packet 84: 1"));
		// The next start, with the mode this run left in the statics turned resizable: the
		// applet made larger stays fixed, centred.
		StandIn.restart();
		StandIn.frame.setSize(1000, 700);
		StandIn.await(() -> StandIn.client.getWidth() > 765 && ViewportInfo.offsetX == (StandIn.client.getWidth() - 765) / 2);
		assertEquals(765, Viewport.width);
	}
}
