/**
 * A player or NPC in the scene. Positions are fine units, 512 a tile, measured to the centre of
 * the mob's footprint. posX/posY/stepTypes queue the tiles still to walk, newest at 0 and the
 * next one at waypointCount - 1.
 */
abstract class Mob {
	// The light scale a scene lighting fade starts from.
	static float fromLightScale;
	int index;
	int fineX;
	int fineY;
	byte z;
	boolean visible;
	int[] posX = new int[10];
	int[] posY = new int[10];
	byte[] stepTypes = new byte[10];
	int waypointCount;
	int pendingSteps;
	int catchUpSteps;
	int speed;
	int menuCycle;
	// Overhead chat and the cycles it stays up.
	String text;
	int textTimer;
	int renderId = -1;
	// The facing now (turning with a speed) and the facing turned toward, 16384 units a turn;
	// turnSpeed is what a tick of turning adds to the speed (0: the mob does not turn).
	CameraController orientation = new CameraController();
	int rotation;
	int turnSpeed = 32;
	int faceTarget = -1;
	int animationId = -1;
	int animationFrame;
	int animationCycle;
	int animationDelay;
	// The movement animation of the render set, for what the mob does (chooseMovement).
	int currentAnimation = -1;
	// The animation played while no other plays, at stanceFrame, stanceCycle cycles into it.
	int stanceAnimation = -1;
	int stanceFrame;
	int stanceCycle;
	int graphicId = -1;
	int graphicStartCycle;
	int forceStartX;
	int forceStartZ;
	int forceEndX;
	int forceEndZ;
	int forceMoveStartCycle;
	int forceMoveEndCycle;
	int forceDirection;
	int basePriority;
	int movePriority;
	int altMovePriority;
	int forcedPriority;
	boolean priorityForced;
	AttachedObject attachedObject;
	// The model shown in the scene this frame and where it is drawn (GameClient.buildActorModels).
	Model model;
	final Renderable renderable = new Renderable();

	abstract int getSize(int dummy);

	// The stand, walk and turn animations this mob uses.
	final ObjectDefinition getDefinition(int dummy) {
		return ChatManager.objectLoader.getEntry(15624, renderId);
	}

	// Queues the tile (x, y) as the newest waypoint; a full queue (9) drops the oldest.
	final void moveTo(byte stepType, int x, byte dummy, int y) {
		if (waypointCount < 9)
			waypointCount++;
		for (int i = waypointCount - 1; i > 0; i--) {
			posX[i] = posX[i - 1];
			posY[i] = posY[i - 1];
			stepTypes[i] = stepTypes[i - 1];
		}
		posX[0] = x;
		posY[0] = y;
		stepTypes[0] = stepType;
	}

	// The direction to turn toward while walking.
	final void setFacing(int dummy, int angle) {
		rotation = angle;
	}

	/**
	 * One tick of the animation (GameClient.moveActors): its delay counts down first, then the
	 * frame moves on when the cycles of its length are used up, as interface models do
	 * (ObjectDefinition3.refreshSequences). Past the last frame it goes back loopOffset frames; a
	 * frame out of range ends the animation.
	 */
	final void advanceAnimation(int dummy) {
		if (animationId == -1)
			return;
		if (animationDelay > 0) {
			animationDelay--;
			return;
		}
		ModelModifier sequence = SoundSettings.modelCache.getEntry(animationId, (byte) -86);
		if (sequence.frames == null) {
			animationId = -1;
			return;
		}
		if (++animationCycle > sequence.frameLengths[animationFrame]) {
			animationCycle -= sequence.frameLengths[animationFrame];
			if (++animationFrame >= sequence.frames.length) {
				animationFrame -= sequence.loopOffset;
				if (animationFrame < 0 || animationFrame >= sequence.frames.length) {
					animationId = -1;
					animationFrame = 0;
					animationCycle = 0;
					return;
				}
			}
			playFrameSound(sequence, animationFrame);
		}
	}

	// The sounds of the frame the animation reaches go to the sound queue; type 0 ones only for the
	// local player.
	private final void playFrameSound(ModelModifier sequence, int frame) {
		ResourceCache.playFrameSound(frame, fineX, (byte) 1, this == GameClient.myPlayer, fineY, sequence, z);
	}

	/**
	 * After a tick's move (stepType is the step's type, NpcDefinition.lastFrameMarker, -1 for none),
	 * the movement animation of the render set: standing keeps the stand animation it has, else one
	 * of the set's is drawn by weight; a step of type 2 runs, any other walks.
	 */
	final void chooseMovement(int stepType) {
		ObjectDefinition set = getDefinition(5832);
		if (stepType == -1) {
			if (!set.containsId(currentAnimation, (byte) 87))
				currentAnimation = set.pickRandomId(2733);
		} else {
			currentAnimation = stepType == 2 ? set.runAnimation : set.walkAnimation;
		}
	}

	// The stance for what the mob does: the render set's movement animation.
	int getStance(int dummy) {
		return currentAnimation;
	}

	// One tick of the stance: a new one starts at its first frame, else it moves on as
	// advanceAnimation does and loops.
	final void advanceStance(int animation) {
		if (animation != stanceAnimation) {
			stanceAnimation = animation;
			stanceFrame = 0;
			stanceCycle = 0;
			return;
		}
		if (animation == -1)
			return;
		ModelModifier sequence = SoundSettings.modelCache.getEntry(animation, (byte) -86);
		if (sequence.frames != null && ++stanceCycle > sequence.frameLengths[stanceFrame]) {
			stanceCycle -= sequence.frameLengths[stanceFrame];
			stanceFrame = SceneryLoc.nextFrame(sequence, stanceFrame);
			playFrameSound(sequence, stanceFrame);
		}
	}

	// One tick of turning: the facing eases toward rotation the short way round, speeding up by
	// turnSpeed a tick and slowing to stop on it.
	final void turn(int dummy) {
		int turn = (rotation - orientation.getAngle(1) + 8192 & 16383) - 8192;
		orientation.stepTowards(0, turnSpeed, orientation.position + turn, -69);
		orientation.normalize(-5821);
	}

	// Faces yaw at once; a gradual turn only sets the direction to turn toward.
	final void setOrientation(int yaw, int dummy, boolean gradual) {
		rotation = yaw & 16383;
		if (!gradual)
			orientation.setTarget((byte) -94, rotation);
	}
}
