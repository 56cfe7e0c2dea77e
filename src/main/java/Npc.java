final class Npc extends Mob {
	AnimSequence definition;
	// The tick of the last NPC update that listed this NPC.
	int updateMarker;

	final int getSize(int dummy) {
		return definition.size;
	}

	// An NPC is in the scene while it has a definition.
	final boolean isActive(byte dummy) {
		return definition != null;
	}

	// Sets the definition and its render set; null when the NPC leaves the scene.
	final void clearEntity(AnimSequence definition, int dummy) {
		this.definition = definition;
		renderId = definition == null ? -1 : definition.renderId;
	}

	// The type's own stance for what the NPC does.
	@Override
	final int getStance(int dummy) {
		return AnimatedSceneSpawn.getStanceAnim(0, this);
	}

	/**
	 * Queues one step from the newest waypoint with the given step type. Directions are those
	 * of the update packets: 0 (-1,-1), 1 (0,-1), 2 (+1,-1), 3 (-1,0), 4 (+1,0), 5 (-1,+1),
	 * 6 (0,+1), 7 (+1,+1).
	 */
	final void applyRecord(int direction, int stepType, byte dummy) {
		moveTo((byte) stepType, posX[0] + STEP_X[direction], (byte) -93, posY[0] + STEP_Y[direction]);
	}

	// The height above the ground a region spawn is placed with.
	int heightOffset;

	// The footprint, tiles a side, is the definition's, shared by every NPC of the type, and its one
	// caller passes that same value: nothing is written.
	final void setSize(byte dummy, int size) {
	}

	// Stands the NPC on plane at tile (x, y) at once, its walk queue dropped, centred for its size.
	final void place(int plane, int y, int x, byte dummy, boolean teleport, int size) {
		z = (byte) plane;
		waypointCount = 0;
		moveTo((byte) 0, x, (byte) 0, y);
		fineX = x * 512 + size * 256;
		fineY = y * 512 + size * 256;
	}

	static final int[] STEP_X = { -1, 0, 1, -1, 1, -1, 0, 1 };
	static final int[] STEP_Y = { -1, -1, -1, 0, 0, 1, 1, 1 };
}
