import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The camera after a login to the stand-in: it follows the player, a camera move (36) takes the
 * eye along the eased path to a point and turns it to another, a reset (19) eases it back to the
 * follow camera, and the wheel over the game view zooms it.
 */
public class CameraTest {
	@BeforeClass
	public static void start() throws Exception {
		StandIn.start("2000 36 363204b03a3600640208\n3000 19\n");
	}

	@AfterClass
	public static void close() throws Exception {
		StandIn.stop();
	}

	@Test
	public void followsMovesResetsAndZooms() throws Exception {
		StandIn.await(() -> CameraHolder.camera != null && TextTable.focusX == GameClient.myPlayer.fineX
				&& CameraFocus.focusY == GameClient.myPlayer.fineY);
		int followX = EyeXHolder.eyeX;
		int followZ = EyeZHolder.eyeZ;
		int endZ = 50 * 512 + 256;
		// On the way the eye stands between where it was and the end, then at the end.
		StandIn.await(() -> CameraModeHolder.cameraMode == 2 && CameraProgress.progress > 16384 && CameraProgress.progress < 49152);
		int z = EyeZHolder.eyeZ;
		assertTrue(z > Math.min(followZ, endZ) && z < Math.max(followZ, endZ));
		StandIn.await(() -> CameraFlags.arrived);
		assertEquals(54 * 512 + 256, EyeXHolder.eyeX, 2);
		assertEquals(endZ, EyeZHolder.eyeZ, 2);
		assertEquals(NameEntry.sampleHeight(54 * 512 + 256, -1, PlaneState.plane, endZ) - 1200, EyeYHolder.eyeY, 2);
		// Looking at tile 58, 54 from 54, 50: north-east, down.
		assertEquals(14336, CameraYawHolder.cameraYaw, 8);
		assertTrue(CameraPitchHolder.cameraPitch > 0 && CameraPitchHolder.cameraPitch < 4096);
		StandIn.await(() -> CameraModeHolder.cameraMode == 3 && GameClock.cycle > CameraTransition.startCycle + 30);
		z = EyeZHolder.eyeZ;
		assertTrue(z > Math.min(followZ, endZ) && z < Math.max(followZ, endZ));
		StandIn.await(() -> CameraModeHolder.cameraMode == 1);
		Thread.sleep(100);
		assertEquals(followX, EyeXHolder.eyeX);
		assertEquals(followZ, EyeZHolder.eyeZ);
		// One wheel notch towards the user over the game view zooms out.
		int zoom = CameraBase.zoom;
		CanvasHolder.canvas.dispatchEvent(new MouseEvent(CanvasHolder.canvas, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), 0, 260, 160, 0, false));
		Thread.sleep(100);
		CanvasHolder.canvas.dispatchEvent(new MouseWheelEvent(CanvasHolder.canvas, MouseEvent.MOUSE_WHEEL, System.currentTimeMillis(), 0, 260, 160, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, 1));
		StandIn.await(() -> CameraBase.zoom == zoom - 32);
	}
}
