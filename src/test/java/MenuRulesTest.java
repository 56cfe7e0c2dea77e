import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Canvas;
import java.lang.reflect.Field;

import org.junit.Test;

/**
 * The rules the menus and walking rest on: both path finders and their fallback, the reach tests of
 * the collision map, the walk a location's menu entry asks for, the menu order and its cap, and
 * where the wheel counts as over the game view.
 */
public class MenuRulesTest {
	// A route of a mover of the size from (startX, startY) as RouteFinder asks PathStep for it, the
	// waypoints "x,y" or the step count when there are none.
	private static String route(CollisionMap map, int size, int startX, int startY, int type, int destX, int destY, int sizeX, int sizeY, boolean nearest) {
		int[] xs = new int[25];
		int[] ys = new int[25];
		int steps = PathStep.findPath(destX, startY, sizeX, xs, destY, type, 0, nearest, 0, ys, map, (byte) -80, sizeY, size, startX);
		StringBuilder text = new StringBuilder(steps < 1 ? "" + steps : "");
		for (int i = 0; i < steps; i++) {
			text.append(i == 0 ? "" : " ").append(xs[i]).append(',').append(ys[i]);
		}
		return text.toString();
	}

	// A wall between x 9 and 10 from the map's south edge to y 20, with a gap one tile wide at y 10.
	private static CollisionMap wall() {
		CollisionMap map = new CollisionMap(104, 104);
		for (int y = 0; y <= 20; y++) {
			if (y != 10) {
				map.flags[9 + 1][y + 1] |= 0x2000000;
				map.flags[10 + 1][y + 1] |= 0x20000000;
			}
		}
		return map;
	}

	@Test
	public void pathFindersGoAroundWalls() {
		// Size 1 (PathUtils) passes the gap straight; size 2 (TimedEntry) goes round the wall's end.
		assertEquals("15,10", route(wall(), 1, 5, 10, -4, 15, 10, 0, 0, false));
		assertEquals("5,17 9,21 10,21 10,15 15,10", route(wall(), 2, 5, 10, -4, 15, 10, 0, 0, false));
		assertEquals("0", route(wall(), 1, 15, 10, -4, 15, 10, 0, 0, false));
	}

	@Test
	public void fallbackTakesTheReachedTileNearestTheArea() {
		// The area 3x1 at 20,20 inside a blocked block x 17..25, y 15..25; the mover east of it at 30,20.
		CollisionMap map = new CollisionMap(104, 104);
		for (int x = 17; x <= 25; x++) {
			for (int y = 15; y <= 25; y++) {
				map.flags[x + 1][y + 1] = 0x200000;
			}
		}
		assertEquals("-1", route(map, 1, 30, 20, -1, 20, 20, 3, 1, false));
		// 26,20 is 4 tiles from the area's east end; 20,26 is 6 from it (4 from a 1x3 area).
		assertEquals("26,20", route(map, 1, 30, 20, -1, 20, 20, 3, 1, true));
	}

	@Test
	public void reachTests() {
		CollisionMap map = new CollisionMap(104, 104);
		// A straight wall (type 0) turned 0 on 20,20 is on its west side: reached from the west and
		// from north and south while no wall closes them, never from the east.
		assertTrue(map.reachedWall(20, 1, 0, 20, (byte) 0, 0, 20, 19));
		assertFalse(map.reachedWall(20, 1, 0, 20, (byte) 0, 0, 20, 21));
		assertTrue(map.reachedWall(20, 1, 0, 20, (byte) 0, 0, 21, 20));
		assertFalse(map.reachedWall(20, 1, 0, 20, (byte) 0, 0, 21, 21));
		map.flags[21][21] |= 0x800000;
		assertFalse(map.reachedWall(20, 1, 0, 20, (byte) 0, 0, 21, 20));
		// An L-shaped wall (2) turned 0 also closes the north side, from where it is reached.
		assertTrue(map.reachedWall(20, 1, 0, 20, (byte) 0, 2, 21, 20));
		// A diagonal decoration (6) turned 0 is reached from the west and north, 7 from east and south.
		assertTrue(map.reachedDecoration(0, 0, 30, 1, 30, 6, 29, 30));
		assertFalse(map.reachedDecoration(0, 0, 30, 1, 30, 6, 31, 30));
		assertTrue(map.reachedDecoration(0, 0, 30, 1, 30, 7, 31, 30));
		assertFalse(map.reachedDecoration(0, 0, 30, 1, 30, 7, 30, 31));
		// The area 2x1 at 40,40: on it, beside an open side, not past a closed side (access flag 2
		// east) or a wall on the mover's tile, not from a corner; a size 2 mover beside its west.
		assertTrue(map.reachedArea(40, 1, (byte) 0, 2, 41, 40, 40, 1, 0));
		assertFalse(map.reachedAreaEdge(1, 41, 40, 1, 2, 40, 1, 0, (byte) 0, 40));
		assertTrue(map.reachedArea(40, 1, (byte) 0, 2, 42, 40, 40, 1, 0));
		assertFalse(map.reachedArea(40, 1, (byte) 0, 2, 42, 40, 40, 1, 2));
		assertTrue(map.reachedArea(40, 1, (byte) 0, 2, 41, 40, 41, 1, 2));
		assertFalse(map.reachedArea(40, 1, (byte) 0, 2, 42, 40, 41, 1, 0));
		assertTrue(map.reachedArea(40, 2, (byte) 0, 2, 38, 40, 40, 1, 0));
		map.flags[40][41] |= 0x2000000;
		assertFalse(map.reachedArea(40, 1, (byte) 0, 2, 39, 40, 40, 1, 0));
	}

	@Test
	public void locationIsReachedBesideItsFootprint() throws Exception {
		// ConstantOperation.applyMenuEvent's walk to a 3x1 location (type 10, no access flags) on
		// 20,20 for a player east of it at 26,20: turned 0 it takes x 20..22, so the nearest tile
		// beside it is x 23; turned 1 it takes y 20..22 on x 20, and the nearest tile is x 21.
		Player saved = GameClient.myPlayer;
		CollisionMap plane = ClipData.collisionMaps[0];
		PacketStreamBuffer out = ClientState.outBuffer;
		ObjectPool types = ChatManager.objectTypes;
		try {
			ChatManager.objectTypes = new ObjectPool(null, null);
			ObjectType type = new ObjectType();
			type.decode((byte) 0, new StreamBuffer(new byte[] { 14, 3, 0 }));
			Field cache = ObjectPool.class.getDeclaredField("cache");
			cache.setAccessible(true);
			((LruCache) cache.get(ChatManager.objectTypes)).put(7, true, type);
			PlaneState.plane = 0;
			ClientState.outBuffer = new PacketStreamBuffer(100);
			ClientState.outBuffer.setKeys(new int[4], (byte) 40);
			for (int rotation = 0; rotation <= 1; rotation++) {
				GameClient.myPlayer = new Player();
				GameClient.myPlayer.posX[0] = 26;
				GameClient.myPlayer.posY[0] = 20;
				ClipData.collisionMaps[0] = new CollisionMap(104, 104);
				for (int i = 0; i < 3; i++) {
					ClipData.collisionMaps[0].flags[20 + (rotation == 0 ? i : 0) + 1][20 + (rotation == 0 ? 0 : i) + 1] = 0x40000000;
				}
				ConstantOperation.applyMenuEvent(7L << 32 | rotation << 20 | 10 << 14, 20, 20, (byte) 18);
				assertEquals(rotation == 0 ? 23 : 21, HashTable.destinationX);
			}
		} finally {
			GameClient.myPlayer = saved;
			ClipData.collisionMaps[0] = plane;
			ClientState.outBuffer = out;
			ChatManager.objectTypes = types;
		}
	}

	private static String menu() {
		StringBuilder text = new StringBuilder();
		for (GameObjectBase node = DefinitionCache.list.sentinel.next; node != DefinitionCache.list.sentinel; node = node.next) {
			text.append(((MenuEntry) node).option).append('|');
		}
		return text.toString();
	}

	private static void add(String option, int action) {
		RequestQueue.addMenuEntry(0, 0L, false, 0, option, -1, action, "", -1, false, false);
	}

	@Test
	public void menuOrderAndCap() {
		// The newest entry goes on top; sortMenu moves actions 1000 and over below, in order.
		MenuHelper.resetState(888113385);
		add("Cancel", 1007);
		add("Walk here", 58);
		add("Examine", 1004);
		add("Talk-to", 12);
		add("Follow", 2014);
		assertEquals("Follow|Talk-to|Examine|Walk here|Cancel|", menu());
		GameClient.sortMenu();
		assertEquals("Talk-to|Walk here|Follow|Examine|Cancel|", menu());
		// At most 500 entries, none while the menu is open or when suppressed.
		for (int i = 0; i < 600; i++) {
			add("Walk here", 58);
		}
		assertEquals(500, ActionCounter.count);
		MenuHelper.resetState(888113385);
		RequestQueue.addMenuEntry(0, 0L, true, 0, "Walk here", -1, 58, "", -1, false, false);
		MenuFlagHolder.menuOpen = true;
		add("Walk here", 58);
		MenuFlagHolder.menuOpen = false;
		assertEquals(0, ActionCounter.count);
		assertEquals("", menu());
	}

	@Test
	public void overGameViewAtTheEdges() {
		Canvas saved = CanvasHolder.canvas;
		int mode = RotatingSpriteState.rootInterface;
		try {
			CanvasHolder.canvas = new Canvas();
			CanvasHolder.canvas.setSize(1000, 600);
			// Fixed: the 765x503 frame centred at 117,48, its view 4..515 x 4..337 of it.
			RotatingSpriteState.rootInterface = 0;
			assertTrue(ZenZoom.overGameView(121, 52) && ZenZoom.overGameView(632, 385));
			assertFalse(ZenZoom.overGameView(120, 52) || ZenZoom.overGameView(121, 51));
			assertFalse(ZenZoom.overGameView(633, 385) || ZenZoom.overGameView(632, 386));
			// Resizable: the canvas but the side panel, the chat box, the bottom bar and the top right.
			RotatingSpriteState.rootInterface = 746;
			assertTrue(ZenZoom.overGameView(0, 0) && ZenZoom.overGameView(789, 300) && ZenZoom.overGameView(521, 429) && ZenZoom.overGameView(769, 239) && ZenZoom.overGameView(999, 240));
			assertFalse(ZenZoom.overGameView(790, 300) || ZenZoom.overGameView(750, 515) || ZenZoom.overGameView(521, 430) || ZenZoom.overGameView(770, 239) || ZenZoom.overGameView(1000, 240) || ZenZoom.overGameView(-1, 0));
		} finally {
			CanvasHolder.canvas = saved;
			RotatingSpriteState.rootInterface = mode;
		}
	}

	@Test
	public void dropIsTheWordDropAlone() {
		// Tags go and the rest is trimmed: " Drop " between tags counts, "Drop all" does not, and an
		// unclosed '<' hides the rest.
		assertTrue(ZenShiftDrop.isDrop("<col=ff0000> Drop </col>"));
		assertFalse(ZenShiftDrop.isDrop("Drop all"));
		assertFalse(ZenShiftDrop.isDrop("<Drop"));
	}
}
