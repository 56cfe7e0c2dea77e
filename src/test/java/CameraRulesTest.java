import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The camera's easing: a camera path leaves its start slowly and says once that it has arrived,
 * and a reset starts where the camera is and hands over to the follow camera after 100 cycles
 * (where each ends is CameraTest's).
 */
public class CameraRulesTest {
	@Test
	public void pathEasesFromItsStartOntoItsEnd() {
		int[] start = { 0, 0, 0, 512 };
		int[] end = { 1000, 400, 2000, 512 };
		int[] look = { 0, 0, 5000, 512 };
		CameraPaths.points = new int[][][] { { start, start, end, end }, { look, look, look, look } };
		CameraState.pathIndex = 0;
		CameraTarget.lookPathIndex = 1;
		CameraProgress.progress = 0;
		CameraFlags.arrived = false;
		CameraSpeed.startSpeed = 256;
		SpeedSettings.endSpeed = 4096;
		TimeSource.updateCameraTransition(0);
		// 1/256 of the way in time: linear would be 3 units on, the eased eye is still at the start.
		assertEquals(-ClientState.regionBaseX * 512, EyeXHolder.eyeX);
		assertEquals(-Region.regionBaseY * 512, EyeZHolder.eyeZ);
		while (!CameraFlags.arrived) {
			TimeSource.updateCameraTransition(0);
		}
		assertTrue(CameraEvents.justArrived);
		TimeSource.updateCameraTransition(0);
		assertFalse(CameraEvents.justArrived);
		CameraState.pathIndex = CameraTarget.lookPathIndex = -1;
	}

	@Test
	public void resetStartsWhereTheCameraIsAndHandsOverAfterAHundredCycles() {
		if (GameClient.myPlayer == null) {
			GameClient.myPlayer = new Player();
		}
		EyeXHolder.eyeX = 9000;
		EyeZHolder.eyeZ = -7000;
		CameraUpdater.reset();
		ModelData.updateCameraSmooth(1024, false);
		assertEquals(9000, EyeXHolder.eyeX);
		assertEquals(-7000, EyeZHolder.eyeZ);
		GameClock.cycle += 99;
		ModelData.updateCameraSmooth(1024, false);
		assertEquals(3, CameraModeHolder.cameraMode);
		GameClock.cycle++;
		ModelData.updateCameraSmooth(1024, false);
		assertEquals(1, CameraModeHolder.cameraMode);
	}
}
