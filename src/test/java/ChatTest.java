import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Chat after a login to the stand-in: the script's chat messages (28) reach the chat box's lines
 * in the root interface 548 in their types' colours, and the animated icon (98) in the last line
 * changes frame.
 */
public class ChatTest {
	@BeforeClass
	public static void start() throws Exception {
		StandIn.start(StandIn.script(0, "31|28|98"));
	}

	@AfterClass
	public static void close() throws Exception {
		StandIn.stop();
	}

	// Whether a pixel of the colour is drawn in the rows top to bottom, columns left to right.
	private static boolean drawn(int colour, int top, int bottom, int left, int right) {
		int[][] rows = ((PrimaryCanvas2) ToolkitHolder.toolkit).rows;
		for (int y = top; y < bottom; y++) {
			for (int x = left; x < right; x++) {
				if ((rows[y][x] & 0xffffff) == colour) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void messagesShowInTheirColoursAndTheIconAnimates() throws Exception {
		// Lines are 20 high from y 348 (file 5) to 488 (file 11, the newest).
		StandIn.await(() -> drawn(0x00ffff, 448, 468, 10, 300));
		assertTrue(drawn(0xffffff, 408, 428, 10, 300));
		assertTrue(drawn(0xffff00, 428, 448, 10, 300));
		// The icon's two frames: a gold diamond, then a red one.
		StandIn.await(() -> drawn(0xffc800, 468, 488, 10, 23));
		StandIn.await(() -> drawn(0xe61e1e, 468, 488, 10, 23));
		StandIn.await(() -> drawn(0xffc800, 468, 488, 10, 23));
	}
}
