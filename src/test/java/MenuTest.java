import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The mouse in the world after a login to the stand-in, in the scene of the shipped script's last
 * lines (the local player on scene tile 58,54, the NPC "Guard", the player "Bob", "Bread" on 59,53
 * and a tree on 60,55; the root interface with the inventory): the mouse-over text, the right-click
 * menu, left clicks that walk, the wheel, shift-drop, the bread's "Use" on things and its cancel.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {
	private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();

	@BeforeClass
	public static void start() throws Exception {
		System.setOut(new PrintStream(printed, true));
		// At the test's steps, window 12 opens in the fixed layout's window layer (16), then closes.
		StandIn.start("100 31 0224\n0 16 022400030095\n" + StandIn.script(100, "42|53|49|47|48|18") + "1500 6 38300d358500000008b9d80002\n"
				+ "next 16 02240010000c\nnext 76 02240010\n");
		mouse(MouseEvent.MOUSE_MOVED, 260, 160, 0);
		StandIn.await(() -> box(SceneryLoc.class) != null && box(GroundItemEntity.class) != null && box(Npc.class) != null && box(Player.class) != null);
	}

	@AfterClass
	public static void close() throws Exception {
		StandIn.stop();
	}

	private static void mouse(int id, int x, int y, int button) {
		int mask = id != MouseEvent.MOUSE_PRESSED ? 0 : button == 1 ? InputEvent.BUTTON1_DOWN_MASK : InputEvent.BUTTON3_DOWN_MASK;
		CanvasHolder.canvas.dispatchEvent(new MouseEvent(CanvasHolder.canvas, id, System.currentTimeMillis(), mask, x, y, 1, false, button));
	}

	private static void click(int x, int y, int button) {
		mouse(MouseEvent.MOUSE_PRESSED, x, y, button);
		mouse(MouseEvent.MOUSE_RELEASED, x, y, button);
	}

	private static void wheel(int x, int y, int rotation) {
		CanvasHolder.canvas.dispatchEvent(new MouseWheelEvent(CanvasHolder.canvas, MouseEvent.MOUSE_WHEEL, System.currentTimeMillis(), 0, x, y, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, rotation));
	}

	// What the client thread is changing is read again until it reads whole.
	private static <T> T read(Callable<T> value) throws Exception {
		for (int i = 0; i < 10; i++) {
			try {
				return value.call();
			} catch (RuntimeException e) {
				Thread.sleep(5);
			}
		}
		return value.call();
	}

	private static PickedEntity box(Class<?> type) throws Exception {
		return read(() -> {
			for (PickedEntity box : StandIn.picked()) {
				if (type.isInstance(box.entity)) {
					return box;
				}
			}
			return null;
		});
	}

	// Hovers a point of the entity's screen box that no other box holds; returns it.
	private static int[] hover(Class<?> type) throws Exception {
		StandIn.await(() -> box(type) != null);
		PickedEntity box = box(type);
		for (int x = box.minX + 2; x < box.maxX; x += 2) {
			for (int y = box.minY + 2; y < box.maxY; y += 2) {
				boolean alone = true;
				for (Class<?> other : new Class<?>[] { SceneryLoc.class, GroundItemEntity.class, Npc.class, Player.class }) {
					PickedEntity near = box(other);
					alone &= other == type || near == null || !near.isUnderCursor(null, y, x, 0);
				}
				if (alone) {
					mouse(MouseEvent.MOUSE_MOVED, x, y, 0);
					return new int[] { x, y };
				}
			}
		}
		return null;
	}

	// Hovers the entity until the condition holds, again each poll while the view follows a walk.
	private static int[] hoverUntil(Class<?> type, Callable<Boolean> condition) throws Exception {
		int[][] at = new int[1][];
		StandIn.await(() -> {
			at[0] = hover(type);
			StandIn.cycles(2);
			return condition.call();
		});
		return at[0];
	}

	private static MenuEntry top() throws Exception {
		return read(() -> (MenuEntry) DefinitionCache.list.sentinel.next);
	}

	private static String text(MenuEntry entry) {
		return entry == null ? null : MenuText.getEntryText(119, entry);
	}

	@Test
	public void a_hoverShowsTheTopEntry() throws Exception {
		mouse(MouseEvent.MOUSE_MOVED, 260, 160, 0);
		// The mouse-over text's line: rows 6 to 24 at the game view's top left.
		StandIn.await(() -> "Walk here".equals(text(top())) && ActionCounter.count == 2 && StandIn.drawn(0xffffff, 8, 6, 512, 24));
		Object[][] cases = { { Npc.class, "Talk-to <col=ffff00>Guard<col=ff0000> (level: 21)", 0xffff00 },
				{ Player.class, "Follow <col=ffffff>Bob<col=ff3000> (level: 10)", 0xff3000 },
				{ GroundItemEntity.class, "Take <col=ff9040>Bread", 0xff9040 }, { SceneryLoc.class, "Chop down <col=00ffff>Tree", 0x00ffff } };
		for (Object[] c : cases) {
			hoverUntil((Class<?>) c[0], () -> c[1].equals(text(top())) && StandIn.drawn((int) c[2], 8, 6, 512, 24));
		}
		// The tree's 4 entries: " / 2 more options" in white after the top entry's text.
		assertEquals(4, ActionCounter.count);
		StandIn.await(() -> StandIn.drawn(0xffffff, 8 + DefaultFont.font.getStringWidth(0, "Chop down <col=00ffff>Tree"), 6, 512, 24));
	}

	private static String entries() {
		StringBuilder text = new StringBuilder();
		for (GameObjectBase node = DefinitionCache.list.sentinel.next; node != DefinitionCache.list.sentinel; node = node.next) {
			text.append(MenuText.getEntryText(0, (MenuEntry) node).replaceAll("<[^>]*>", "")).append('|');
		}
		return text.toString();
	}

	// Right-clicks the entity, then chooses the menu's row.
	private static void choose(Class<?> type, int row) throws Exception {
		int[] at = hoverUntil(type, () -> ActionCounter.count > 2);
		click(at[0], at[1], 3);
		StandIn.await(() -> MenuFlagHolder.menuOpen);
		if (row >= 0) {
			click(StringList.panelX + 10, MenuOrigin.y + 19 + 16 * row + 8, 1);
			StandIn.await(() -> !MenuFlagHolder.menuOpen);
		}
	}

	@Test
	public void b_rightClickOpensTheMenuAndRunsTheChosenEntry() throws Exception {
		printed.reset();
		choose(Npc.class, -1);
		assertEquals("Talk-to Guard (level: 21)|Attack Guard (level: 21)|Walk here|Examine Guard (level: 21)|Cancel|", entries());
		int widest = 0;
		for (GameObjectBase node = DefinitionCache.list.sentinel.next; node != DefinitionCache.list.sentinel; node = node.next) {
			widest = Math.max(widest, FontCache.boldFont.getStringWidth(0, MenuText.getEntryText(0, (MenuEntry) node)));
		}
		assertEquals(8 + widest, MenuLayout.width);
		// Row 0, Talk-to (action 12), sends the action packet.
		click(StringList.panelX + 10, MenuOrigin.y + 19 + 8, 1);
		StandIn.await(() -> printed.toString().contains("client packet 70: 0 12 "));
		// Bob's second row, "Trade with" (option slot 4), sends its player option packet.
		choose(Player.class, 1);
		StandIn.await(() -> printed.toString().contains("client packet 82:"));
		// Moving 10 px off the menu keeps it, 11 px closes it.
		choose(SceneryLoc.class, -1);
		mouse(MouseEvent.MOUSE_MOVED, StringList.panelX - 10, MenuOrigin.y, 0);
		StandIn.cycles(2);
		assertTrue(MenuFlagHolder.menuOpen);
		mouse(MouseEvent.MOUSE_MOVED, StringList.panelX - 11, MenuOrigin.y, 0);
		StandIn.await(() -> !MenuFlagHolder.menuOpen);
	}

	// The last waypoint of the last walk packet printed, as a scene tile "x,y".
	private static String walkedTo() throws Exception {
		StandIn.await(() -> printed.toString().contains("client packet 6:"));
		String[] lines = printed.toString().split("\n");
		String line = "";
		for (String l : lines) {
			line = l.startsWith("client packet 6:") ? l : line;
		}
		String[] b = line.substring(17).trim().split(" ");
		int n = b.length;
		int x = Integer.parseInt(b[0]) << 8 | Integer.parseInt(b[1]);
		int y = Integer.parseInt(b[2]) << 8 | Integer.parseInt(b[3]);
		x += n > 5 ? (byte) Integer.parseInt(b[n - 2]) : 0;
		y += n > 5 ? (byte) Integer.parseInt(b[n - 1]) : 0;
		return (x - ClientState.regionBaseX) + "," + (y - Region.regionBaseY);
	}

	@Test
	public void c_leftClickWalks() throws Exception {
		// The ground: to the tile under the mouse.
		mouse(MouseEvent.MOUSE_MOVED, 260, 160, 0);
		StandIn.cycles(2);
		MenuEntry[] under = new MenuEntry[1];
		StandIn.await(() -> "Walk here".equals(text(under[0] = top())) && ActionCounter.count == 2);
		MenuEntry ground = under[0];
		printed.reset();
		click(260, 160, 1);
		assertEquals(ground.argument + "," + ground.componentId, walkedTo());
		// The tree on 60,55: to its west side, then its action packet (Chop down, 17).
		int[] tree = hoverUntil(SceneryLoc.class, () -> text(top()).startsWith("Chop down"));
		printed.reset();
		click(tree[0], tree[1], 1);
		assertEquals("59,55", walkedTo());
		StandIn.await(() -> printed.toString().contains("client packet 70: 0 17 "));
	}

	@Test
	public void d_wheelZoomsOnlyOverTheGameViewWithNoWindow() throws Exception {
		mouse(MouseEvent.MOUSE_MOVED, 260, 160, 0);
		StandIn.await(() -> "Walk here".equals(text(top())));
		int zoom = CameraBase.zoom;
		// Outside the game view, or with the fixed layout's window open, the rotation is dropped.
		wheel(600, 100, -2);
		StandIn.cycles(2);
		assertEquals(zoom, CameraBase.zoom);
		StandIn.server.next();
		StandIn.await(() -> OpenInterfaces.table.get(0, 548 << 16 | 16) != null);
		wheel(260, 160, -2);
		StandIn.cycles(2);
		assertEquals(zoom, CameraBase.zoom);
		StandIn.server.next();
		StandIn.await(() -> OpenInterfaces.table.get(0, 548 << 16 | 16) == null);
		wheel(260, 160, -2);
		StandIn.await(() -> CameraBase.zoom == zoom + 64);
	}

	private static void shift(int id) {
		CanvasHolder.canvas.dispatchEvent(new KeyEvent(CanvasHolder.canvas, id, System.currentTimeMillis(), 0, KeyEvent.VK_SHIFT, KeyEvent.CHAR_UNDEFINED));
	}

	@Test
	public void e_shiftPutsAnInventoryItemsDropOnTop() throws Exception {
		// The bread in the inventory's first slot (149 in the root's layer at 553,205): "Eat" on
		// top, "Drop" with shift held, and a left click then sends Drop (option 4 + 1).
		printed.reset();
		mouse(MouseEvent.MOUSE_MOVED, 570, 215, 0);
		StandIn.await(() -> "Eat <col=ff9040>Bread".equals(text(top())));
		shift(KeyEvent.KEY_PRESSED);
		StandIn.await(() -> "Drop <col=ff9040>Bread".equals(text(top())));
		click(570, 215, 1);
		StandIn.await(() -> printed.toString().contains("client packet 70: 0 22 0 0 0 0 0 0 0 5 255 255 0 149 0 0"));
		shift(KeyEvent.KEY_RELEASED);
		StandIn.await(() -> "Eat <col=ff9040>Bread".equals(text(top())));
	}

	// The row of the action's entry in the open menu.
	private static int row(int action) {
		int row = 0;
		for (GameObjectBase node = DefinitionCache.list.sentinel.next; ((MenuEntry) node).action != action; node = node.next) {
			row++;
		}
		return row;
	}

	// Chooses the row of the action's entry in the menu a right click has opened (its place is set
	// after its open flag, in the same cycle).
	private static void chooseAction(int action) throws Exception {
		StandIn.await(() -> MenuFlagHolder.menuOpen);
		int cycle = GameClock.cycle;
		StandIn.await(() -> GameClock.cycle > cycle);
		click(StringList.panelX + 10, MenuOrigin.y + 19 + 16 * row(action) + 8, 1);
		StandIn.await(() -> !MenuFlagHolder.menuOpen);
	}

	// The bread's "Use" (4) from its menu in the inventory's first slot: target mode.
	private static void use() throws Exception {
		mouse(MouseEvent.MOUSE_MOVED, 570, 215, 0);
		StandIn.await(() -> "Eat <col=ff9040>Bread".equals(text(top())));
		click(570, 215, 3);
		chooseAction(4);
		StandIn.await(() -> TargetMode.active);
	}

	@Test
	public void f_theBreadIsUsedOnTheNpcTheTreeAndTheGroundItem() throws Exception {
		// Each target's menu has its "Use Bread -> ..." entry: chosen, it walks there, then sends the
		// use packet (71): the action packet's fields, then the slot 149:0, its child (-1) and the item
		// (the bread, 0); target mode ends.
		Object[][] cases = { { Npc.class, 57, "Use Bread -> Guard (level: 21)" }, { SceneryLoc.class, 16, "Use Bread -> Tree" },
				{ GroundItemEntity.class, 47, "Use Bread -> Bread" } };
		for (Object[] c : cases) {
			use();
			printed.reset();
			choose((Class<?>) c[0], -1);
			assertTrue(entries().contains("|" + c[2] + "|"));
			chooseAction((int) c[1]);
			StandIn.await(() -> printed.toString().matches("(?s).*client packet 6:.*\nclient packet 71: 0 " + c[1] + " (\\d+ ){16}0 149 0 0 255 255 0 0\n.*"));
			StandIn.await(() -> !TargetMode.active);
		}
	}

	// The opcodes of the packets the client sent since the last reset, in order.
	private static String sent() {
		StringBuilder opcodes = new StringBuilder();
		for (String line : printed.toString().split("\n")) {
			if (line.startsWith("client packet ")) {
				opcodes.append(line, 14, line.indexOf(':')).append(' ');
			}
		}
		return opcodes.toString();
	}

	@Test
	public void g_cancelOrAClickOnTheGroundEndsTargetMode() throws Exception {
		String plain = "Talk-to Guard (level: 21)|Attack Guard (level: 21)|Walk here|Examine Guard (level: 21)|Cancel|";
		// The ground's Cancel: the Guard's entries are the plain ones again.
		use();
		printed.reset();
		mouse(MouseEvent.MOUSE_MOVED, 260, 160, 0);
		StandIn.await(() -> "Walk here".equals(text(top())) && ActionCounter.count == 2);
		click(260, 160, 3);
		chooseAction(1007);
		hoverUntil(Npc.class, () -> plain.equals(read(MenuTest::entries)));
		// A click on the ground walks there (the walk packet, the first since Cancel), and the
		// Guard's entries are the plain ones again.
		use();
		mouse(MouseEvent.MOUSE_MOVED, 260, 160, 0);
		StandIn.await(() -> "Walk here".equals(text(top())) && ActionCounter.count == 2);
		click(260, 160, 1);
		StandIn.await(() -> sent().startsWith("6 "));
		hoverUntil(Npc.class, () -> plain.equals(read(MenuTest::entries)));
		// A walk after them: the client sent the two walks and nothing else, so Cancel sent nothing
		// and the click on the ground no use packet.
		mouse(MouseEvent.MOUSE_MOVED, 260, 160, 0);
		StandIn.await(() -> "Walk here".equals(text(top())) && ActionCounter.count == 2);
		click(260, 160, 1);
		StandIn.await(() -> sent().length() >= 4);
		assertEquals("6 6 ", sent());
	}
}
