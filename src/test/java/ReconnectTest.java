import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Test;

/**
 * The stand-in stopped while the client is in the world: the "please wait" box over the world's
 * last frame while the client logs in again; the stand-in started again after an attempt it
 * refused, the world goes on (the new session's chat message below the first, the same players in
 * view); down for good, the form with the code's message.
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

	// The names of the players in the local list, in its order.
	private static List<String> localNames() {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < LocalPlayerCount.count; i++)
			names.add(TextureLoader.players[ToneEnvelope.playerIndices[i]].name);
		return names;
	}

	@Test
	public void job2LogsInAgainOrReturnsToTheForm() throws Exception {
		// After the message, player 2 moves to region 50,50, then comes into view with the look "Bob"
		// while the local player takes the look "Alice" (mask 0x10: the length, no worn items, the
		// name, the levels).
		String look = "0000ffff" + "00".repeat(29);
		StandIn.start("100 31 0224\n100 28 000057656c636f6d6520746f20746865207374616e642d696e2e00\n600 53 00e19190"
				+ "00".repeat(256) + "\n600 53 c08e31" + "00".repeat(256) + "102b" + look + "416c6963650003030000" + "1029" + look
				+ "426f62000a0a0000\n");
		// The message in the chat box's newest line (548 file 11, y 468 to 488).
		StandIn.await(() -> StandIn.drawn(0xffffff, 10, 468, 300, 488));
		StandIn.await(() -> localNames().equals(Arrays.asList("Alice", "Bob")));
		Player bob = TextureLoader.players[2];
		StandIn.server.close();
		// The box's white top edge at the frame's top left, and a first attempt refused.
		StandIn.await(() -> LoginScreen.loginState == 12 && line(0xffffff, 6, 6, 40) && SceneLayer.spareOffset >= 1);
		StandIn.serve();
		// The new session's message moves the first up a line.
		StandIn.await(() -> StandIn.drawn(0xffffff, 10, 448, 300, 468));
		assertEquals(12, LoginScreen.loginState);
		assertEquals(2, LoginResponse.code);
		// The script's Bob again, and no player of the session before.
		StandIn.await(() -> LocalPlayerCount.count > 2
				|| TextureLoader.players[2] != bob && TextureLoader.players[2] != null && "Bob".equals(TextureLoader.players[2].name));
		assertEquals(Arrays.asList("Alice", "Bob"), localNames());

		StandIn.server.close();
		StandIn.await(() -> LoginScreen.loginState == 3 && ZenLogin.active());
		assertEquals(-4, LoginResponse.code);
	}
}
