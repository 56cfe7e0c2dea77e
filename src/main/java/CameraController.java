/**
 * Drives smooth motion on an integer scale: each instance keeps a position and velocity, and
 * stepTowards advances one tick with constant acceleration, braking so it stops at the target
 * instead of overshooting. updateCamera eases the shared camera focus toward the local player by
 * an amount scaled by elapsed time, and turns yaw and zoom by their speeds. resetWorld zeroes
 * scene counters, creates fresh entity containers and reloads the palette and then the scene from
 * an archive. getAngle and normalize keep positions in 14 bits, 0 to 16383.
 */
final class CameraController {

	static ArchiveIndex archiveIndex;
	static boolean enabled = false;
	static short[] shortArray;
	private int velocity;
	int position;
	static int defaultSpeed;
	static int resetWorldCount;
	static int updateCount;
	static int getAngleCount;
	static int stepCount;
	static int normalizeCount;
	static NodeList2 nodeList;
	static String[] labels;
	static int setTargetCount;
	static StateHolder holder;
	static int pendingCount;


	static {
		defaultSpeed = 4;
		nodeList = new NodeList2();
		holder = new StateHolder(1);
	}

	final void setTarget(byte check, int position) {
		if (check >= -93)
			shortArray = null;
				// Whatever check is, position jumps to the new value and velocity is zeroed, so
				// the next stepTowards starts from rest.
				this.position = position;
				velocity = 0;;
		setTargetCount++;
	}

	public static void reset(int check) {
		shortArray = null;;
		if (check < 94)
			CameraController.resetWorld(null, -39);
		nodeList = null;;
		archiveIndex = null;;
		labels = null;;
		holder = null;;
	}

	final boolean stepTowards(int maxSpeed, int deceleration, int target, int check) {

		stepCount++;

		int oldVelocity = velocity;

		boolean accelerating = false;
		if (check >= -68)
			this.getAngle(99);

		// At rest on the target nothing moves; false means the tick did not accelerate.
		if (target == position && velocity == 0)
			return false;

		int stoppingDistance = 0;
		if (velocity == 0) { //DOES NOT UPDATE STOPPING DISTANCE

			// From rest, a target within one deceleration step is taken at once, e.g. position
			// 100, deceleration 8 and target 105 set position to 105.
			if (target > position && target <= position + deceleration || position > target && position - deceleration <= target) {
				position = target;
				return false;
			}

			accelerating = true;
		} else if (velocity > 0 && target > position) {
			// v squared over twice the deceleration is the distance needed to stop: velocity 20
			// and deceleration 4 give 400/8 = 50, so it stops at position + 50, and speed rises
			// only while the target lies beyond that.
			stoppingDistance = position + (velocity * velocity / (deceleration * 2));
			if (target > stoppingDistance && position <= stoppingDistance)
				accelerating = true;

		} else if (velocity < 0 && target < position) {
			// Same rule for leftward motion, with the stopping point on the smaller side of
			// position.
			stoppingDistance = position - (velocity * velocity / (deceleration * 2));
			if (target < stoppingDistance && position >= stoppingDistance)
				accelerating = true;
		}

		if(accelerating) {
			if(position < target) {
				velocity += deceleration;
				// A maxSpeed of 0 leaves the speed uncapped.
				if(maxSpeed != 0 && velocity > maxSpeed) {
					velocity = maxSpeed;
				}
			}
			else
			{
				velocity -= deceleration;
				if (maxSpeed != 0 && -maxSpeed > velocity) {
					velocity = -maxSpeed;
				}
			}
			// If the new speed needs more room to stop than remains, the old speed is kept and the
			// body cruises: position 0, target 30, old velocity 16, new 20, deceleration 4 gives
			// 400/8 = 50 > 30, so velocity stays 16.
			if (velocity != oldVelocity) {
				stoppingDistance = velocity * velocity / (deceleration * 2);

				if (target > position)
				{
					if (target < stoppingDistance + position)
					{
						velocity = oldVelocity;
					}
				} else if (target < position && target > -stoppingDistance + position)
				{
					velocity = oldVelocity;
				}
			}
		} else if(velocity <= 0) {
			velocity += deceleration;
			if(velocity > 0)
				velocity = 0;
		} else {
			velocity -= deceleration;
			if(velocity < 0)
				velocity = 0;
		}
		// Addition binds tighter than the shift, so this moves by the mean of old and new
		// velocity, e.g. 16 and 20 move 18.
		position += oldVelocity + velocity >> 1;
		return accelerating;
	}

	final void normalize(int check) {
		normalizeCount++;
		if (check == -5821)
			position &= 0x3fff;
	}

	final int getAngle(int check) {
		getAngleCount++;
		if (check != 1)
			return -62;
		// Keeps the low 14 bits, so 16384 wraps to 0 and 16385 gives 1.
		return position & 0x3fff;
	}

	static final void resetWorld(ArchiveIndex archive, int check) {
		resetWorldCount++;
		LocDefinitionLoader.frameCount = 0;
		SinTable.worldCounter = 0;
		// Any check other than 1 first runs a nested reset with 1, so the resets below happen
		// twice.
		if (check != 1)
			CameraController.resetWorld(null, 1);
		SceneLists.entityList = new NodeList2();
		EntityBuffers.movingEntities = new Mob[1024];
		// One more slot than the size table entry for the current sizeIndex.
		SceneState.groundEntities = new GroundEntity[1 + SizeTable.sizes[SceneSettings.sizeIndex]];
		EntityCounters.movingCount = 0;
		ImageCache.flagCount = 0;
		// The palette is loaded before the scene, both from the same archive.
		PaletteHolder.load(archive, (byte) -94);
		SceneLoader.load((byte) 14, archive);
	}

	public CameraController() {
	}

	final static void updateCamera(byte check, long delta) {
		if (check < 7)
			shortArray = null;
		updateCount++;

		int targetX = CameraOffsets.offsetX + GameClient.myPlayer.fineX;
		int targetY = OverlayDefinition.sequence + GameClient.myPlayer.fineY;

		// A focus more than 2000 units from the target on either axis jumps straight there instead
		// of easing.
		if (TextTable.focusX - targetX < -2000 || TextTable.focusX - targetX > 2000 || targetY - CameraFocus.focusY < -2000 || targetY - CameraFocus.focusY > 2000) {
			TextTable.focusX = targetX;
			CameraFocus.focusY = targetY;

		}

		if (TextTable.focusX != targetX) {
			int gap = targetX - TextTable.focusX;
			// Each axis moves gap*delta/320, at least one unit toward the target and never past
			// it: gap 640 and delta 20 move 40, while gap 3 and delta 20 give 0, which becomes 1.
			int amount = (int) (delta * gap / 320L);
			if (gap <= 0) {

				if (amount != 0) {
					// Integer division truncates toward zero, so gap -3 with delta 20 gives 0 and
					// the -1 below keeps the focus moving.
					if (amount < gap) {
						amount = gap;
					}
				} else
					amount = -1;
			} else if (amount == 0)
				amount = 1;
			else if (amount > gap)
				amount = gap;

			TextTable.focusX += amount;
		}


		if (CameraFocus.focusY != targetY) {

			int diff = -CameraFocus.focusY + targetY;
			// The Y axis follows the same rule as X, with the one-unit minimum and the clamp at
			// the target.
			int move = (int) (diff * delta / 320L);
			if (diff <= 0) {
				if (move != 0) {
					if (move < diff) {
						move = diff;
					}
				} else
					move = -1;
			} else if (move != 0) {
				if (move > diff) {
					move = diff;
				}
			} else {
				move = 1;
			}
			CameraFocus.focusY += move;
		}
		// Yaw and zoom turn only while the settings state is not locked, each by its speed times
		// delta over 6.
		if (!PlayerActionSender.subState.locked) {
			CameraAngles.cameraAngle += RotationSpeeds.yawSpeed * delta / 6.0F;
			AnimationDecoder.scale += ViewSettings.zoomSpeed * delta / 6.0F;
		}

		CameraUpdater.update(1024);
	}
}
