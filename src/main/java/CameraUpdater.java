final class CameraUpdater {
	/**
	 * Places the camera around the focus that CameraController.updateCamera moved: the pitch is
	 * raised to at least minPitch >> 8, the yaw is the camera yaw plus the input offset, and the
	 * distance grows with the pitch, as in ModelData.updateCameraSmooth without the blend.
	 */
	static final void update(int zoom) {
		int pitch = CameraAngles.cameraPitch;
		if (CameraLimits.minPitch >> 8 > pitch) {
			pitch = CameraLimits.minPitch >> 8;
		}
		int yaw = (int) CameraAngles.cameraAngle + CameraOffsets.yawOffset & 16383;
		int height = NameEntry.sampleHeight(GameClient.myPlayer.fineX, -1, PlaneState.plane, GameClient.myPlayer.fineY) - 200;
		NPCUpdatePacket.setCameraOffset(zoom, TextTable.focusX, height, ((pitch >> 3) * 3 + 600) << 2, CameraFocus.focusY, (byte) -6, yaw, pitch);
	}

	/**
	 * Gives the scene camera, a transform of the current toolkit, the eye, pitch and yaw that the
	 * camera routines set this frame, and the toolkit draws the scene through it.
	 */
	static final void place() {
		CameraHolder.camera = ToolkitHolder.toolkit.createCamera();
		CameraHolder.camera.setView(EyeXHolder.eyeX, EyeYHolder.eyeY, EyeZHolder.eyeZ, CameraPitchHolder.cameraPitch, CameraYawHolder.cameraYaw, RollHolder.roll);
		ToolkitHolder.toolkit.setCamera(CameraHolder.camera);
	}

	/**
	 * A server camera move (opcode 36): the eye goes to height above the centre of scene tile
	 * (tileX, tileZ) and turns to the point lookHeight above the centre of tile (lookX, lookZ), along
	 * the paths that TimeSource.updateCameraTransition follows: path 0 the eye, path 1 the point
	 * looked at (at first the focus the follow camera looks at, or the end of the last move), each
	 * of four points (x, height, z in world units, zoom), the start twice, then the end twice, so the
	 * motion eases in and out. The speed goes from startSpeed to endSpeed, in 1/256 of the way a
	 * frame.
	 */
	static final void moveTo(int tileX, int tileZ, int height, int lookX, int lookZ, int lookHeight, int startSpeed, int endSpeed) {
		int[] eye = { EyeXHolder.eyeX + ClientState.regionBaseX * 512, -EyeYHolder.eyeY, EyeZHolder.eyeZ + Region.regionBaseY * 512, CameraBase.zoom };
		int[] look = CameraTarget.lookPathIndex != -1 ? CameraPaths.points[1][2] : point(TextTable.focusX, CameraFocus.focusY, 200);
		int[] eyeEnd = point(tileX * 512 + 256, tileZ * 512 + 256, height);
		int[] lookEnd = point(lookX * 512 + 256, lookZ * 512 + 256, lookHeight);
		CameraPaths.points = new int[][][] { { eye, eye, eyeEnd, eyeEnd }, { look, look, lookEnd, lookEnd } };
		CameraState.pathIndex = 0;
		CameraTarget.lookPathIndex = 1;
		CameraProgress.progress = 0;
		CameraFlags.arrived = false;
		CameraSpeed.startSpeed = startSpeed << 8;
		SpeedSettings.endSpeed = endSpeed << 8;
		CameraModeHolder.cameraMode = 2;
	}

	// A path point height above the ground at scene position (x, z).
	private static int[] point(int x, int z, int height) {
		return new int[] { x + ClientState.regionBaseX * 512, height - NameEntry.sampleHeight(x, -1, PlaneState.plane, z), z + Region.regionBaseY * 512, CameraBase.zoom };
	}

	/**
	 * A server camera reset (opcode 19): the path ends, and from where the camera is
	 * ModelData.updateCameraSmooth eases it back to the follow camera in 100 cycles (mode 3 until
	 * then).
	 */
	static final void reset() {
		CameraState.pathIndex = CameraTarget.lookPathIndex = -1;
		TransitionStart.startPitch = CameraPitchHolder.cameraPitch;
		CameraOrigin.startX = EyeXHolder.eyeX;
		AppletHolder.startEyeY = EyeYHolder.eyeY;
		CameraOrigin.startZ = EyeZHolder.eyeZ;
		TransitionAngles.startYaw = CameraYawHolder.cameraYaw;
		CameraTransition.startCycle = GameClock.cycle;
		CameraModeHolder.cameraMode = 3;
	}
}
