import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The world map after a login to the stand-in, the player one tile east of the house's middle
 * (3223, 3222): the side panel's "World map" (548 file 13) opens it over the game view (layer 17),
 * its "Close" closes it, once after two opens too; and the map element icons on the minimap.
 */
public class WorldMapTest {
	@BeforeClass
	public static void start() throws Exception {
		StandIn.start("100 31 0224\n" + StandIn.script(100, "53").split("\n")[0] + "\n");
		StandIn.await(() -> MapRegion.current != null && ClientState.regionBaseX + (GameClient.myPlayer.fineX >> 9) == 3223);
	}

	@AfterClass
	public static void close() throws Exception {
		StandIn.stop();
	}

	// The top menu entry's text; "" while the client thread rebuilds the menu.
	private static String top() {
		try {
			return MenuText.getEntryText(119, (MenuEntry) DefinitionCache.list.sentinel.next);
		} catch (RuntimeException e) {
			return "";
		}
	}

	// Moves the mouse to x, y and, once the top entry starts with option, clicks it.
	private static void click(int x, int y, String option) throws Exception {
		for (int id : new int[] { MouseEvent.MOUSE_MOVED, MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED }) {
			if (id == MouseEvent.MOUSE_PRESSED) {
				StandIn.await(() -> top().startsWith(option));
			}
			CanvasHolder.canvas.dispatchEvent(new MouseEvent(CanvasHolder.canvas, id, System.currentTimeMillis(),
					id == MouseEvent.MOUSE_PRESSED ? InputEvent.BUTTON1_DOWN_MASK : 0, x, y, 1, false, MouseEvent.BUTTON1));
		}
	}

	// The map in the game view (4, 4, 512x334): the floor, the house's and a tree's icons, and the
	// player's white dot in the middle of its tile, 4 pixels (half of 8 a tile) from its corner.
	private static void mapShown() throws Exception {
		StandIn.await(() -> LoadState.stage == 100);
		StandIn.await(() -> StandIn.drawn(0x3f6030, 4, 4, 516, 338));
		StandIn.await(() -> StandIn.drawn(0xe05020, 4, 4, 516, 338));
		StandIn.await(() -> StandIn.drawn(0x20c020, 4, 4, 516, 338));
		int x = 4 + (3223 - ProjectionBounds.worldMinX) * 512 / (ProjectionBounds.worldMaxX - ProjectionBounds.worldMinX) + 4;
		int y = 338 - (3222 - ProjectionBounds.worldMinY) * 334 / (ProjectionBounds.worldMaxY - ProjectionBounds.worldMinY) - 4;
		StandIn.await(() -> StandIn.drawn(0xffffff, x, y, x + 1, y + 1));
	}

	@Test
	public void worldMapOpensClosesAndOpensAgain() throws Exception {
		// Opened twice: the second takes the layer's place, so one Close empties it.
		click(580, 178, "Open");
		StandIn.await(() -> OpenInterfaces.table.get(0, 548 << 16 | 17) != null);
		click(580, 178, "Open");
		// The load runs a step a frame, then the map of the area "village" shows.
		mapShown();
		MapArea shown = ProjectionBounds.pendingLoad;
		click(483, 14, "Close");
		StandIn.await(() -> ProjectionBounds.pendingLoad == null && OpenInterfaces.table.get(0, 548 << 16 | 17) == null);
		StandIn.await(() -> !StandIn.drawn(0x3f6030, 4, 4, 516, 338));
		click(580, 178, "Open");
		mapShown();
		StandIn.await(() -> ProjectionBounds.pendingLoad.entryId == shown.entryId && "village".equals(ProjectionBounds.pendingLoad.name));
	}

	// The house's map element (its loc in the house's middle) and the trees' on the minimap (548
	// file 4 at 550, 8, 152x152).
	@Test
	public void minimapShowsMapElements() throws Exception {
		StandIn.await(() -> StandIn.drawn(0xe05020, 550, 8, 702, 160));
		StandIn.await(() -> StandIn.drawn(0x20c020, 550, 8, 702, 160));
	}
}
