import java.awt.Frame;

/**
 * An animation sequence: the frames it shows (frame set group << 16 | frame), how many cycles
 * each lasts, where a loop restarts and the priorities that decide whether it plays while its
 * mob moves or stands. The static fullScreenFrame is the full-screen frame while one is open.
 */
final class ModelModifier {
	static Frame fullScreenFrame;
	int id;
	ModelCache owner;
	int[] frames;
	int[] frameLengths;
	int loopOffset = -1;
	int movingPriority = -1;
	int idlePriority = -1;
	boolean instant;
	// Per frame: null, or its sounds (the first packed soundId << 8 | group << 5 | type, then alternative ids).
	int[][] effects;
	// The sounds are queued as kind 2 rather than 1.
	boolean alternate;
	// The frame set group of the first frame, or -1 when the sequence has no frames.
	int frameId = -1;

	/**
	 * Opcode 1: a short frame count, then each frame's length, the low and then the high shorts of
	 * the frames; 2: loop offset; 3: moving priority; 4: idle priority; 5: the sequence takes
	 * effect at once, without waiting for the current frame to end; 0 ends.
	 * 6: a short frame count, then per frame a byte sound count (0: none) and that many mediums; 7: alternate.
	 */
	final void decode(StreamBuffer buffer, boolean dummy) {
		for (;;) {
			int opcode = buffer.readUnsignedByte((byte) 0);
			if (opcode == 0)
				return;
			if (opcode == 1) {
				int count = buffer.readUnsignedShort((byte) 0);
				frameLengths = new int[count];
				frames = new int[count];
				for (int i = 0; i < count; i++)
					frameLengths[i] = buffer.readUnsignedShort((byte) 0);
				for (int i = 0; i < count; i++)
					frames[i] = buffer.readUnsignedShort((byte) 0);
				for (int i = 0; i < count; i++)
					frames[i] += buffer.readUnsignedShort((byte) 0) << 16;
			} else if (opcode == 2) {
				loopOffset = buffer.readUnsignedShort((byte) 0);
			} else if (opcode == 3) {
				movingPriority = buffer.readUnsignedByte((byte) 0);
			} else if (opcode == 4) {
				idlePriority = buffer.readUnsignedByte((byte) 0);
			} else if (opcode == 5) {
				instant = true;
			} else if (opcode == 6) {
				int count = buffer.readUnsignedShort((byte) 0);
				effects = new int[count][];
				for (int i = 0; i < count; i++) {
					int sounds = buffer.readUnsignedByte((byte) 0);
					if (sounds > 0) {
						effects[i] = new int[sounds];
						for (int j = 0; j < sounds; j++)
							effects[i][j] = buffer.readMedium(0);
					}
				}
			} else if (opcode == 7) {
				alternate = true;
			}
		}
	}

	// Fills in what the data left out: priorities default to 0, a missing loop offset restarts
	// at the first frame.
	final void finish(int dummy) {
		if (movingPriority == -1)
			movingPriority = 0;
		if (idlePriority == -1)
			idlePriority = 0;
		if (loopOffset == -1)
			loopOffset = frames == null ? 0 : frames.length;
		frameId = frames == null || frames.length == 0 ? -1 : frames[0] >>> 16;
	}

	// True once every frame set the sequence uses has been loaded.
	final boolean isReady(int dummy) {
		if (frames == null)
			return true;
		for (int i = 0; i < frames.length; i++) {
			if (owner.getFrames(frames[i] >>> 16, -116) == null)
				return false;
		}
		return true;
	}

	// The frame set of the sequence's first frame, or null while it has not loaded.
	final AnimationFrames getFirstFrameSet() {
		return frameId == -1 ? null : owner.getFrames(frameId, -116);
	}

	private final AnimationFrames setOf(int index) {
		if (frames == null || index < 0 || index >= frames.length)
			return null;
		return owner.getFrames(frames[index] >>> 16, -116);
	}

	/**
	 * The model flags that showing frame (blending toward nextFrame) needs: vertex positions
	 * always, colours when a frame changes them.
	 */
	final int getModifierFlags(int dummy, int nextFrame, boolean blend, int frame) {
		int flags = 7;
		if (changesColour(frame) || blend && changesColour(nextFrame))
			flags |= 0x4000;
		return flags;
	}

	private final boolean changesColour(int index) {
		AnimationFrames set = setOf(index);
		if (set == null)
			return false;
		FrameSetParser frameSet = set.frameSets[frames[index] & 0xffff];
		return frameSet != null && frameSet.hasType7;
	}

	/**
	 * A copy of model posed at frame, cycle cycles of the way (out of the frame's length) toward
	 * nextFrame; the model itself when the frame's set has not loaded.
	 */
	final Model applyModifier(byte dummy, Model model, int nextFrame, int cycle, int flags, int frame) {
		AnimationFrames set = setOf(frame);
		if (set == null)
			return model;
		AnimationFrames next = setOf(nextFrame);
		Model posed = model.forStyle((byte) 0, flags, true);
		posed.applyFrameSimple(0, next == null ? -1 : frames[nextFrame] & 0xffff, false, frameLengths[frame], cycle, set, next, false,
				frames[frame] & 0xffff);
		return posed;
	}
}
