import static org.junit.Assert.assertEquals;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The minimap of the root interface (548, component 4 at 550,8, 152x152) after a login to the
 * stand-in: the map of the scene, the NPC's dot, the hint arrow of the far tile at the top rim,
 * and the walk flag once a click on the ground sends the player; then, the camera turned a quarter
 * by the server's reflection check (0: type 1 sets CameraAngles.cameraAngle to 4096), the map
 * turns with the icons on it; the right arrow key held turns it until the house is west again, and
 * released, the camera stays.
 */
public class MinimapTest {
	@BeforeClass
	public static void start() throws Exception {
		StandIn.start(StandIn.script(300, "31|53|49|17") + "next 0 01000000080143616d657261416e676c65730063616d657261416e676c650000001000\n");
		StandIn.await(() -> MapRegion.current != null && CameraHolder.camera != null);
	}

	@AfterClass
	public static void close() throws Exception {
		StandIn.stop();
	}

	private static void mouse(int id) {
		CanvasHolder.canvas.dispatchEvent(new MouseEvent(CanvasHolder.canvas, id, System.currentTimeMillis(),
				id == MouseEvent.MOUSE_PRESSED ? InputEvent.BUTTON1_DOWN_MASK : 0, 260, 160, 1, false, MouseEvent.BUTTON1));
	}

	@Test
	public void mapDotsHintArrowAndFlag() throws Exception {
		// The floor (MinimapHolder.build), the NPC's yellow dot near the centre (627, 83), the
		// far tile's yellow arrow at the top rim.
		StandIn.await(() -> StandIn.drawn(0x3f6030, 550, 8, 702, 160));
		StandIn.await(() -> StandIn.drawn(0xffff00, 600, 56, 654, 110));
		StandIn.await(() -> StandIn.drawn(0xffff00, 610, 8, 644, 30));
		// A click on the ground: the flag (its grey pole) on the minimap.
		mouse(MouseEvent.MOUSE_MOVED);
		StandIn.await(() -> ActionCounter.count > 1);
		mouse(MouseEvent.MOUSE_PRESSED);
		mouse(MouseEvent.MOUSE_RELEASED);
		StandIn.await(() -> StandIn.drawn(0xc0c0c0, 550, 8, 702, 160));
		// The house is west of the player: its icon, drawn where its loc is, in the middle of its
		// walls on the map; turned, both are north of the player (the minimap's centre, 626, 84).
		StandIn.await(() -> iconInTheWalls() != null);
		StandIn.server.next();
		StandIn.await(() -> CameraAngles.cameraAngle == 4096);
		StandIn.await(() -> {
			int[] icon = iconInTheWalls();
			return icon != null && icon[1] < 84 - 8;
		});
		StandIn.key(KeyEvent.VK_RIGHT, 0, KeyEvent.CHAR_UNDEFINED);
		StandIn.await(() -> {
			int[] icon = iconInTheWalls();
			return icon != null && icon[0] < 626 - 8;
		});
		CanvasHolder.canvas.dispatchEvent(new KeyEvent(CanvasHolder.canvas, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED));
		StandIn.cycles(2);
		float angle = CameraAngles.cameraAngle;
		StandIn.cycles(3);
		assertEquals(angle, CameraAngles.cameraAngle, 0);
	}

	// The house's map element icon (its roof's colour) where it is the middle of the house's white
	// walls on the minimap, in one frame: the icon's centre, else null.
	private static int[] iconInTheWalls() {
		int[][] rows = ((PrimaryCanvas2) ToolkitHolder.toolkit).rows;
		int minX = 702, maxX = 0, minY = 160, maxY = 0, iconX = 0, iconY = 0, icon = 0;
		for (int y = 8; y < 160; y++)
			for (int x = 550; x < 702; x++) {
				if (rows[y][x] == 0xe05020) {
					iconX += x;
					iconY += y;
					icon++;
				}
				// A wall: eight white pixels in a row or a column.
				boolean across = true, down = true;
				for (int i = 0; i < 8; i++) {
					across &= x + i < 702 && rows[y][x + i] == 0xffffff;
					down &= y + i < 160 && rows[y + i][x] == 0xffffff;
				}
				if (across) {
					minY = Math.min(minY, y);
					maxY = Math.max(maxY, y);
				}
				if (down) {
					minX = Math.min(minX, x);
					maxX = Math.max(maxX, x);
				}
			}
		boolean inside = icon > 0 && maxX > minX && maxY > minY && Math.abs(iconX / icon - (minX + maxX) / 2) <= 4 && Math.abs(iconY / icon - (minY + maxY) / 2) <= 4;
		return inside ? new int[] { iconX / icon, iconY / icon } : null;
	}
}
