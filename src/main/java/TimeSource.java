/**
 * Abstract clock whose subclasses supply the time reading, delta and value hooks. update calls
 * NpcDefinition.sleep when the limit is below the current time, then computes a value with the
 * mask -65536. Static helpers move the camera along cubic paths and draw minimap markers or edge
 * arrows.
 */
abstract class TimeSource {
	static int updateCount;
	static int drawMarkerCount;
	static int updateCameraCount;
	static int seed = MathUtil.combine(1600, 36161);
	static ArchiveIndex primaryArchive;
	static ArchiveIndex secondaryArchive;

	abstract long getTime(boolean flag);

	public TimeSource() {}

	abstract int computeValue(int mask, long time);

	abstract long getDelta(int check);

	final int update(int limit, long time) {
		updateCount++;
		long current = this.getTime(true);
		if (limit < current) {
			NpcDefinition.sleep(limit - 1, current);
		}

		return this.computeValue(-65536, time);
	}

	abstract void setValue(int value);

	static final void updateCameraTransition(int frame) {
		updateCameraCount++;
		// ~pathIndex != 0 means pathIndex is not -1, so both a position path and a look path must
		// be set.
		if (~CameraState.pathIndex != 0 && CameraTarget.lookPathIndex != -1) {
			// The step moves linearly from startSpeed at progress 0 toward endSpeed near 65535.
			// Example: 100 and 500 at progress 32768 give 100 + (400 * 32768 >> 16) = 300.
			int step = (CameraProgress.progress * (-CameraSpeed.startSpeed + SpeedSettings.endSpeed) >> 16)
					+ CameraSpeed.startSpeed;
			CameraProgress.progress += step;
			// justArrived is true only on the first update that reaches 65535. Later updates that
			// stay at the end set it back to false.
			if (CameraProgress.progress >= 65535) {
				if (!CameraFlags.arrived) {
					CameraEvents.justArrived = true;
				} else {
					CameraEvents.justArrived = false;
				}

				CameraProgress.progress = 65535;
				CameraFlags.arrived = true;
			} else {
				CameraEvents.justArrived = false;
				CameraFlags.arrived = false;
			}

			float t = (float) CameraProgress.progress / 65535.0F;
			float[] position = new float[3];
			// The position path is indexed by frame times pointStride, while the look path below
			// uses RequestQueue.frameIndex times 2.
			int base = frame * PathConfig.pointStride;

			// cubic interpolation of the camera position along its path
			for (int axis = 0; axis < 3; ++axis) {
				int start3 = CameraPaths.points[CameraState.pathIndex][base][axis] * 3;
				int next3 = CameraPaths.points[CameraState.pathIndex][base + 1][axis] * 3;
				int tangent3 = (CameraPaths.points[CameraState.pathIndex][2 + base][axis]
						+ -CameraPaths.points[CameraState.pathIndex][3 + base][axis]
						+ CameraPaths.points[CameraState.pathIndex][2 + base][axis]) * 3;
				int start = CameraPaths.points[CameraState.pathIndex][base][axis];
				position[axis] = t * (((-tangent3 + CameraPaths.points[CameraState.pathIndex][2 + base][axis]
						+ (-start + next3)) * t + (tangent3 + (start3 - next3 * 2))) * t + (-start3 + next3)) + start;
			}

			// Eye coordinates are made relative to the region base scaled by 512, and the vertical
			// axis is negated.
			EyeXHolder.eyeX = -(ClientState.regionBaseX * 512) + (int) position[0];
			EyeYHolder.eyeY = (int) position[1] * -1;
			EyeZHolder.eyeZ = (int) position[2] - Region.regionBaseY * 512;
			float[] lookAt = new float[3];
			int lookBase = RequestQueue.frameIndex * 2;

			// cubic interpolation of the point the camera looks at
			for (int axis = 0; axis < 3; ++axis) {
				int start3 = CameraPaths.points[CameraTarget.lookPathIndex][lookBase][axis] * 3;
				int next3 = 3 * CameraPaths.points[CameraTarget.lookPathIndex][lookBase + 1][axis];
				int tangent3 = (CameraPaths.points[CameraTarget.lookPathIndex][2 + lookBase][axis]
						+ CameraPaths.points[CameraTarget.lookPathIndex][2 + lookBase][axis]
						+ -CameraPaths.points[CameraTarget.lookPathIndex][lookBase + 3][axis]) * 3;
				int start = CameraPaths.points[CameraTarget.lookPathIndex][lookBase][axis];
				lookAt[axis] = start + ((start3 + -(next3 * 2) + tangent3 + t * (-tangent3 + next3
						+ (-start + CameraPaths.points[CameraTarget.lookPathIndex][lookBase + 2][axis]))) * t
						+ (-start3 + next3)) * t;
			}

			float dx = -position[0] + lookAt[0];
			float dy = (-position[1] + lookAt[1]) * -1.0F;
			float dz = -position[2] + lookAt[2];
			// Radians are scaled so that a full turn spans 16384 units, then masked to 0 to 16383:
			// an angle of pi/2 gives 4096, and negative angles wrap, so -4096 becomes 12288.
			CameraPitchHolder.cameraPitch = (int) (Math.atan2(dy, Math.sqrt(dz * dz + dx * dx)) * 2607.5945876176133)
					& 0x3fff;
			CameraYawHolder.cameraYaw = 0x3fff & (int) (-Math.atan2(dx, dz) * 2607.5945876176133);
			// Zoom is linear between the fourth component of point base and that of point base+2;
			// for example 100 and 300 at progress 32768 give 200.
			CameraBase.zoom = ((-CameraPaths.points[CameraState.pathIndex][base][3]
					+ CameraPaths.points[CameraState.pathIndex][2 + base][3]) * CameraProgress.progress >> 16)
					+ CameraPaths.points[CameraState.pathIndex][base][3];
		}
	}

	public static void reset(byte check) {
		primaryArchive = null;
		if (check > -2) {
			updateCameraTransition(-53);
		}

		secondaryArchive = null;
	}

	static final void drawMinimapMarker(byte check, int dy, ClickContext context, int x, PathUtils paths, int icon,
			long maxDistance, int dx, int y) {
		drawMarkerCount++;
		// Throws ArithmeticException unless check is at most -1 or at least 123, because otherwise
		// the divisor is 0.
		int guard = 94 / ((61 - check) / 62);
		int distance = dy * dy + dx * dx;
		if (distance <= maxDistance) {
			// Radius is half the smaller side of the context: a 150 by 120 area gives 60.
			int radius = Math.min(context.width / 2, context.height / 2);
			if (distance <= radius * radius) {
				GridEntity.drawMarker(dy, dx, x, y, paths, context, MinimapSprites.markerSprites[icon],
						121);
			} else {
				// marker outside the minimap: draw an arrow on its edge
				radius -= 10;
				int angleIndex;
				// Projection 4 uses the camera angle alone; other projections add yawOffset and
				// shrink sine and cosine by 256/(256+viewDistance), so a viewDistance of 256
				// halves them.
				if (ClientSettings.projection == 4) {
					angleIndex = 16383 & (int) CameraAngles.cameraAngle;
				} else {
					angleIndex = CameraOffsets.yawOffset + (int) CameraAngles.cameraAngle & 16383;
				}

				int sine = SinTable.sine[angleIndex];
				int cosine = SinTable.cosine[angleIndex];
				if (ClientSettings.projection != 4) {
					sine = sine * 256 / (256 + ViewSettings.viewDistance);
					cosine = cosine * 256 / (ViewSettings.viewDistance + 256);
				}

				// Rotates the offset by the view angle in 14-bit fixed point before atan2, so the
				// arrow points toward the marker as it appears on the rotated map.
				double angle = Math.atan2((dy * sine - -(dx * cosine)) >> 14,
						(dy * cosine + -(dx * sine)) >> 14);
				int offsetX = (int) (Math.sin(angle) * radius);
				int offsetY = (int) (Math.cos(angle) * radius);
				// The arrow sits radius-10 from the map centre, and its rotation maps the angle
				// onto 0 to 65535 units per turn, negated.
				MinimapArrows.arrowSprites[icon].drawRotated(
						offsetX + (x + context.width / 2.0F),
						-offsetY + (y + context.height / 2.0F), 4096,
						(int) (-angle / 6.283185307179586 * 65535.0));
			}
		}
	}
}
