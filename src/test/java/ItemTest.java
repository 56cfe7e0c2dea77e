import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.event.MouseEvent;
import java.lang.reflect.Method;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The inventory (149 in the root's layer at 553,205, slots 42 apart) after a login to the
 * stand-in's free world, its slots filled by the shipped script (18): bread, 150000 coins and a
 * members lantern; and the stack label rule.
 */
public class ItemTest {
	@BeforeClass
	public static void start() throws Exception {
		StandIn.start("100 31 0224\n0 16 022400030095\n" + StandIn.script(100, "18"));
	}

	@AfterClass
	public static void close() throws Exception {
		StandIn.stop();
	}

	private static int colour(int x, int y) {
		return ((PrimaryCanvas2) ToolkitHolder.toolkit).rows[y][x] & 0xffffff;
	}

	// Whether the slot's icon area on screen holds a pixel of the colour.
	private static boolean drawn(int slot, int colour) {
		for (int y = 205; y < 237; y++) {
			for (int x = 553 + slot * 42; x < 589 + slot * 42; x++) {
				if (colour(x, y) == colour) {
					return true;
				}
			}
		}
		return false;
	}

	// The menu entries under the mouse, top first, without their tags.
	private static String menu(int x, int y) throws Exception {
		CanvasHolder.canvas.dispatchEvent(new MouseEvent(CanvasHolder.canvas, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), 0, x, y, 0, false, 0));
		StandIn.cycles(2);
		for (int i = 0; ; i++) {
			try {
				StringBuilder text = new StringBuilder();
				for (GameObjectBase node = DefinitionCache.list.sentinel.next; node != DefinitionCache.list.sentinel; node = node.next) {
					text.append(MenuText.getEntryText(0, (MenuEntry) node)).append('|');
				}
				return text.toString();
			} catch (RuntimeException e) {
				if (i == 10) {
					throw e;
				}
			}
		}
	}

	@Test
	public void iconsAreDrawnWithTheStackCountAndAMembersItemIsStripped() throws Exception {
		// The renderer stand-in draws no model, so an icon holds what is drawn in 2D: only the
		// coins, stackable, show their count, "150K" in white; the single bread shows none.
		StandIn.await(() -> drawn(1, 0xffffff));
		assertEquals(false, drawn(0, 0xffffff) || drawn(0, 0xffff00));
		NpcDefinition lantern = LoaderHolder.loader.getDefinition(-1, 2);
		assertEquals("Login to a members' server to use this object.", lantern.name);
		assertNull(lantern.actions[0]);
		// Its parameter 0 is a members one (visible in the config archive's group 11): it goes too.
		assertNull(lantern.params);
	}

	@Test
	public void menusShowTheItemsNameAndActionsFromItsDefinition() throws Exception {
		// The bread's ("Eat", then "Drop") is MenuTest's.
		StandIn.await(() -> menu(612, 215).startsWith("Drop <col=ff9040>Coins|"));
		StandIn.await(() -> menu(654, 215).startsWith("Drop <col=ff9040>Login to a members' server to use this object.|"));
	}

	@Test
	public void stackLabelsCountInUnitsThenKThenM() throws Exception {
		Method label = NpcDefinition.class.getDeclaredMethod("formatAmountTag", int.class, int.class);
		label.setAccessible(true);
		NpcDefinition coins = LoaderHolder.loader.getDefinition(-1, 1);
		String[] expected = { "<col=ffff00>99999</col>", "<col=ffffff>100K</col>", "<col=ffffff>9999K</col>", "<col=00ff80>10M</col>" };
		int[] amounts = { 99999, 100000, 9999999, 10000000 };
		for (int i = 0; i < amounts.length; i++) {
			assertEquals(expected[i], label.invoke(coins, amounts[i], 0));
		}
	}
}
