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

	@Test
	public void messagesShowInTheirColoursAndTheIconAnimates() throws Exception {
		// Lines are 20 high from y 348 (file 5) to 488 (file 11, the newest).
		// The three read together, as the client may be drawing the frame that is read.
		StandIn.await(() -> StandIn.drawn(0x00ffff, 10, 448, 300, 468) && StandIn.drawn(0xffffff, 10, 408, 300, 428)
				&& StandIn.drawn(0xffff00, 10, 428, 300, 448));
		// The icon's two frames: a gold diamond, then a red one.
		StandIn.await(() -> StandIn.drawn(0xffc800, 10, 468, 23, 488));
		StandIn.await(() -> StandIn.drawn(0xe61e1e, 10, 468, 23, 488));
		StandIn.await(() -> StandIn.drawn(0xffc800, 10, 468, 23, 488));
	}
}
