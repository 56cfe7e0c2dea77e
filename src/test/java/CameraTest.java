import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The camera after a login to the stand-in: it follows the player, a camera move (36) takes the
 * eye to a point and turns it to another, and a reset (19) brings it back to the follow camera.
 * The eased way between is CameraRulesTest's; the wheel's zoom is MenuTest's.
 */
public class CameraTest {
	@BeforeClass
	public static void start() throws Exception {
		StandIn.start("next 36 363204b03a3600640208\nnext 19\n");
	}

	@AfterClass
	public static void close() throws Exception {
		StandIn.stop();
	}

	@Test
	public void followsMovesAndResets() throws Exception {
		StandIn.await(() -> CameraHolder.camera != null && TextTable.focusX == GameClient.myPlayer.fineX
				&& CameraFocus.focusY == GameClient.myPlayer.fineY);
		StandIn.cycles(2);
		int followX = EyeXHolder.eyeX;
		int followZ = EyeZHolder.eyeZ;
		StandIn.server.next();
		StandIn.await(() -> CameraModeHolder.cameraMode == 2 && CameraFlags.arrived);
		assertEquals(54 * 512 + 256, EyeXHolder.eyeX, 2);
		assertEquals(50 * 512 + 256, EyeZHolder.eyeZ, 2);
		assertEquals(NameEntry.sampleHeight(54 * 512 + 256, -1, PlaneState.plane, 50 * 512 + 256) - 1200, EyeYHolder.eyeY, 2);
		// Looking at tile 58, 54 from 54, 50: north-east, down.
		assertEquals(14336, CameraYawHolder.cameraYaw, 8);
		assertTrue(CameraPitchHolder.cameraPitch > 0 && CameraPitchHolder.cameraPitch < 4096);
		StandIn.server.next();
		StandIn.await(() -> CameraModeHolder.cameraMode == 1);
		StandIn.cycles(2);
		assertEquals(followX, EyeXHolder.eyeX);
		assertEquals(followZ, EyeZHolder.eyeZ);
	}
}
