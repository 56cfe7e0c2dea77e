import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The minimap of the root interface (548, component 4 at 550,8, 152x152) after a login to the
 * stand-in: the map of the scene, the NPC's dot, the hint arrow of the far tile at the top rim,
 * and the walk flag once a click on the ground sends the player.
 */
public class MinimapTest {
	@BeforeClass
	public static void start() throws Exception {
		StandIn.start(StandIn.script(300, "31|53|49|17"));
		StandIn.await(() -> MapRegion.current != null && CameraHolder.camera != null);
	}

	@AfterClass
	public static void close() throws Exception {
		StandIn.stop();
	}

	// True once some frame has a pixel of colour (RGB) in the box.
	private static Callable<Boolean> drawn(int colour, int left, int top, int right, int bottom) {
		return () -> {
			int[][] rows = ((PrimaryCanvas2) ToolkitHolder.toolkit).rows;
			for (int y = top; y < bottom; y++)
				for (int x = left; x < right; x++)
					if (rows[y][x] == colour)
						return true;
			return false;
		};
	}

	private static void mouse(int id) {
		CanvasHolder.canvas.dispatchEvent(new MouseEvent(CanvasHolder.canvas, id, System.currentTimeMillis(),
				id == MouseEvent.MOUSE_PRESSED ? InputEvent.BUTTON1_DOWN_MASK : 0, 260, 160, 1, false, MouseEvent.BUTTON1));
	}

	@Test
	public void mapDotsHintArrowAndFlag() throws Exception {
		// The floor (MinimapHolder.build), the NPC's yellow dot near the centre (627, 83), the
		// far tile's yellow arrow at the top rim.
		StandIn.await(drawn(0x3f6030, 550, 8, 702, 160));
		StandIn.await(drawn(0xffff00, 600, 56, 654, 110));
		StandIn.await(drawn(0xffff00, 610, 8, 644, 30));
		// A click on the ground: the flag (its grey pole) on the minimap.
		mouse(MouseEvent.MOUSE_MOVED);
		StandIn.await(() -> ActionCounter.count > 1);
		mouse(MouseEvent.MOUSE_PRESSED);
		mouse(MouseEvent.MOUSE_RELEASED);
		StandIn.await(drawn(0xc0c0c0, 550, 8, 702, 160));
	}
}
