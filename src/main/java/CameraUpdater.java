final class CameraUpdater {
	/**
	 * Places the camera around the focus that CameraController.updateCamera moved: the pitch is
	 * raised to at least minPitch >> 8, the yaw is the camera yaw plus the input offset, and the
	 * distance grows with the pitch, as in ModelData.updateCameraSmooth without the blend.
	 */
	static final void update(int zoom) {
		int pitch = (int) CameraAngles.cameraPitch;
		if (CameraLimits.minPitch >> 8 > pitch) {
			pitch = CameraLimits.minPitch >> 8;
		}
		int yaw = (int) CameraRotation.yaw + CameraInput.counterA & 16383;
		int height = NameEntry.sampleHeight(GameClient.myPlayer.fineX, -1, PlaneState.plane, GameClient.myPlayer.fineY) - 200;
		NPCUpdatePacket.setCameraOffset(zoom, TextTable.focusX, height, ((pitch >> 3) * 3 + 600) << 2, CameraFocus.focusY, (byte) -6, yaw, pitch);
	}

	/**
	 * Gives the scene camera, a transform of the current toolkit, the eye, pitch and yaw that the
	 * camera routines set this frame.
	 */
	static final void place() {
		CameraHolder.camera = ToolkitHolder.toolkit.createCamera();
		CameraHolder.camera.pa(EyeXHolder.eyeX, EyeYHolder.eyeY, EyeZHolder.eyeZ, ClientInputStream.frameStage, AssetLoader.resetMarker, RollHolder.roll);
	}
}
