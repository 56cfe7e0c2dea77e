final class TextPainter {
	/**
	 * Projects the point lift units above the ground at fine (worldX, worldZ) through the scene
	 * camera (the eye, pitch CameraPitchHolder.cameraPitch, yaw CameraYawHolder.cameraYaw) onto a
	 * view of halfWidth x halfHeight around its centre, into Viewport.offsets; -1, -1 when the point
	 * lies behind the camera. viewY, viewX and size are not needed for that.
	 */
	static final void project(int dummy, int viewY, int lift, int viewX, int size, int worldZ, int halfWidth, int halfHeight,
			int worldX, byte dummy2) {
		int dx = worldX - EyeXHolder.eyeX;
		int dy = NameEntry.sampleHeight(worldX, -1, PlaneState.plane, worldZ) - lift - EyeYHolder.eyeY;
		int dz = worldZ - EyeZHolder.eyeZ;
		int yaw = CameraYawHolder.cameraYaw & 0x3fff;
		int pitch = CameraPitchHolder.cameraPitch & 0x3fff;
		int x = dx * SinTable.cosine[yaw] + dz * SinTable.sine[yaw] >> 14;
		int z = dz * SinTable.cosine[yaw] - dx * SinTable.sine[yaw] >> 14;
		int y = dy * SinTable.cosine[pitch] - z * SinTable.sine[pitch] >> 14;
		z = dy * SinTable.sine[pitch] + z * SinTable.cosine[pitch] >> 14;
		if (z < 50) {
			Viewport.offsets[0] = Viewport.offsets[1] = -1;
			return;
		}
		Viewport.offsets[0] = halfWidth + (x << 9) / z;
		Viewport.offsets[1] = halfHeight + (y << 9) / z;
	}
}
