import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The local player's scene model on the hill of region 12850: the server sends its look (a hat,
 * the torso and legs kits) with render set 0, whose footprint is a tile, while it stands on the
 * flat login tile (3222,3222), then, at the test's step, it runs to 3224,3222, whose north-east corner is 8 higher.
 */
public class TiltTest {
	@BeforeClass
	public static void start() throws Exception {
		String look = "102b00000000" + "0101" + "0000".repeat(3) + "8000" + "0000".repeat(2) + "8001" + "0000".repeat(4)
				+ "0001020003" + "416c69636500" + "03030000";
		StandIn.start("500 53 c0" + "00".repeat(256) + look + "\nnext 53 a8" + "00".repeat(256) + "\n");
	}

	@AfterClass
	public static void close() throws Exception {
		StandIn.stop();
	}

	// Vertex i of the model as x, y, z.
	private static int[] vertex(Model model, int i) throws Exception {
		int[] xyz = new int[3];
		for (int k = 0; k < 3; k++) {
			Field field = PrimaryModel.class.getDeclaredField("xyz".substring(k, k + 1));
			field.setAccessible(true);
			xyz[k] = ((int[]) field.get(model))[i];
		}
		return xyz;
	}

	@Test
	public void modelTiltsOnSlopedGround() throws Exception {
		Player player = GameClient.myPlayer;
		StandIn.await(() -> player.renderId == 0 && player.model != null);
		// Flat ground: the look as built, the hat's top (vertex 2) and the feet (vertex 9).
		assertEquals(27904, player.fineX);
		assertArrayEquals(new int[] { 0, -80, 0 }, vertex(player.model, 2));
		assertArrayEquals(new int[] { 0, 0, 0 }, vertex(player.model, 9));
		StandIn.server.next();
		StandIn.await(() -> player.fineX == 28928);
		StandIn.cycles(2);
		// Each edge's higher corner: the far edge and the east edge are 8 higher over 512, so the
		// model turns by atan2(8, 512) (40 of 16384) both ways, 80 * sin = 1 at the hat, and is
		// lifted by the higher diagonal's mean (-20) less the ground at the centre (-18).
		assertArrayEquals(new int[] { 1, -82, 1 }, vertex(player.model, 2));
		assertArrayEquals(new int[] { 0, -2, 0 }, vertex(player.model, 9));
	}
}
