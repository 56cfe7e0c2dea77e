import static org.junit.Assert.assertEquals;

import org.junit.AfterClass;
import org.junit.Test;

/**
 * The stand-in stopped while the client is in the world: the "please wait" box over the world's
 * last frame while the client logs in again; the stand-in started again after an attempt it
 * refused, the world goes on (the new session's chat message below the first); down for good,
 * the form with the code's message.
 */
public class ReconnectTest {
	@AfterClass
	public static void close() throws Exception {
		StandIn.stop();
	}

	// Whether every pixel of the row from left to right has the colour.
	private static boolean line(int colour, int y, int left, int right) {
		int[][] rows = ((PrimaryCanvas2) ToolkitHolder.toolkit).rows;
		for (int x = left; x < right; x++) {
			if ((rows[y][x] & 0xffffff) != colour) {
				return false;
			}
		}
		return true;
	}


	@Test
	public void job2LogsInAgainOrReturnsToTheForm() throws Exception {
		StandIn.start("100 31 0224\n100 28 000057656c636f6d6520746f20746865207374616e642d696e2e00\n");
		// The message in the chat box's newest line (548 file 11, y 468 to 488).
		StandIn.await(() -> StandIn.drawn(0xffffff, 10, 468, 300, 488));
		StandIn.server.close();
		// The box's white top edge at the frame's top left, and a first attempt refused.
		StandIn.await(() -> LoginScreen.loginState == 12 && line(0xffffff, 6, 6, 40) && SceneLayer.spareOffset >= 1);
		StandIn.serve();
		// The new session's message moves the first up a line.
		StandIn.await(() -> StandIn.drawn(0xffffff, 10, 448, 300, 468));
		assertEquals(12, LoginScreen.loginState);
		assertEquals(2, LoginResponse.code);

		StandIn.server.close();
		StandIn.await(() -> LoginScreen.loginState == 3 && ZenLogin.active());
		assertEquals(-4, LoginResponse.code);
	}
}
