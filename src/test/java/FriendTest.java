import static org.junit.Assert.assertEquals;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The friend, ignore and channel lists of the shipped script after a login to the stand-in (Bob a
 * friend on a world, Dave an offline friend, Eve ignored, Carol in the channel): the players'
 * markers on the minimap, and the players' "Add friend".
 */
public class FriendTest {
	private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();

	@BeforeClass
	public static void start() throws Exception {
		System.setOut(new PrintStream(printed, true));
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

	private static void mouse(int id, int x, int y, int button) {
		int mask = id != MouseEvent.MOUSE_PRESSED ? 0 : button == 1 ? InputEvent.BUTTON1_DOWN_MASK : InputEvent.BUTTON3_DOWN_MASK;
		CanvasHolder.canvas.dispatchEvent(new MouseEvent(CanvasHolder.canvas, id, System.currentTimeMillis(), mask, x, y, 1, false, button));
	}

	// The row of the player's "Add friend" in the menu under the mouse, or -1 (also while the client
	// thread rebuilds the menu under the read).
	private static int addFriendRow(Player player) {
		try {
			int row = 0;
			for (GameObjectBase node = DefinitionCache.list.sentinel.next; node != DefinitionCache.list.sentinel; node = node.next, row++)
				if (((MenuEntry) node).action == 1011 && ((MenuEntry) node).key == player.index)
					return row;
		} catch (RuntimeException e) {
		}
		return -1;
	}

	// Right-clicks the middle of the player's screen box and chooses its "Add friend"; while the
	// players or the camera still move, the menu that opens may miss it: then it is closed and
	// the click tried again.
	private static void addFriend(String name) throws Exception {
		Player[] player = new Player[1];
		int[] at = { 260, 160 };
		for (int attempt = 0; attempt < 5; attempt++) {
			// The mouse follows the box until the menu under it has the player's entry.
			StandIn.await(() -> {
				for (PickedEntity box : StandIn.picked()) {
					if (box.entity instanceof Player && name.equals(((Player) box.entity).name)) {
						player[0] = (Player) box.entity;
						// Off the game view (the fixed layout's 512x334 at 4,4) nothing is picked.
						at[0] = Math.max(4, Math.min(515, (box.minX + box.maxX) / 2));
						at[1] = Math.max(4, Math.min(337, (box.minY + box.maxY) / 2));
					}
				}
				mouse(MouseEvent.MOUSE_MOVED, at[0], at[1], 0);
				return player[0] != null && addFriendRow(player[0]) >= 0;
			});
			mouse(MouseEvent.MOUSE_PRESSED, at[0], at[1], 3);
			mouse(MouseEvent.MOUSE_RELEASED, at[0], at[1], 3);
			StandIn.await(() -> MenuFlagHolder.menuOpen);
			// The menu's place is set after its open flag, in the same cycle.
			int cycle = GameClock.cycle;
			StandIn.await(() -> GameClock.cycle > cycle);
			int row = addFriendRow(player[0]);
			if (row >= 0) {
				mouse(MouseEvent.MOUSE_PRESSED, StringList.panelX + 10, MenuOrigin.y + 19 + 16 * row + 8, 1);
				mouse(MouseEvent.MOUSE_RELEASED, StringList.panelX + 10, MenuOrigin.y + 19 + 16 * row + 8, 1);
			} else {
				// The mouse far to one side of the menu closes it.
				mouse(MouseEvent.MOUSE_MOVED, StringList.panelX > 382 ? 0 : 764, MenuOrigin.y, 0);
			}
			StandIn.await(() -> !MenuFlagHolder.menuOpen);
			if (row >= 0)
				return;
		}
	}

	@Test
	public void addFriendSendsANewNameOnly() throws Exception {
		// A friend and an ignored name: their messages in the chat box; a new name: packet 30, its
		// size byte then the name, the only one sent.
		addFriend("Bob");
		StandIn.await(() -> "Bob is already on your friend list.".equals(TextRenderer.chatMessages.texts[0]));
		addFriend("Eve");
		StandIn.await(() -> "Please remove Eve from your ignore list first.".equals(TextRenderer.chatMessages.texts[0]));
		addFriend("Carol");
		StandIn.await(() -> printed.toString().contains("client packet 30: 67 97 114 111 108 0\n"));
		assertEquals(1, printed.toString().split("client packet 30:", -1).length - 1);
	}
}
