import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The friend, ignore and channel lists of the shipped script after a login to the stand-in (Bob a
 * friend on a world, Dave an offline friend, Eve ignored, Carol in the channel): the players'
 * markers on the minimap.
 */
public class FriendTest {
	@BeforeClass
	public static void start() throws Exception {
		StandIn.start(StandIn.script(200, "31|53|7|55|90"));
		StandIn.await(() -> MapRegion.current != null && ChannelState.memberCount == 1);
	}

	@AfterClass
	public static void close() throws Exception {
		StandIn.stop();
	}

	// The minimap's markers of a colour (RGB) in the root's minimap (550,8, 152x152): the marker
	// sprites' 2x2 middle, with their dark outline (1) above and to the left.
	private static int markers(int colour) {
		int[][] rows = ((PrimaryCanvas2) ToolkitHolder.toolkit).rows;
		int count = 0;
		for (int y = 9; y < 159; y++)
			for (int x = 551; x < 701; x++)
				if (rows[y][x] == colour && rows[y][x + 1] == colour && rows[y + 1][x] == colour && rows[y + 1][x + 1] == colour
						&& rows[y - 1][x] == 1 && rows[y][x - 1] == 1)
					count++;
		return count;
	}

	@Test
	public void minimapMarksTheFriendAndTheChannelMember() throws Exception {
		// Bob green, Carol purple, Eve (only ignored) white.
		StandIn.await(() -> markers(0x00ff00) == 1 && markers(0xa040ff) == 1 && markers(0xffffff) == 1);
	}
}
