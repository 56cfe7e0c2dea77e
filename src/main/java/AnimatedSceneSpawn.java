final class AnimatedSceneSpawn extends SceneSpawn {
	int duration;
	int endFrame;
	int minLevel;
	int startFrame;
	int maxLevel;
	static int getAnimCount;
	static OutgoingOpcode outgoingOpcode = new OutgoingOpcode(59, 3);
	int phase;
	static int spriteCount;
	static int methodCount;
	static boolean flag = false;
	static int unusedCount;
	/**
	 * priorityForced wins. A currentAnimation matching runAnimation, runAnimation2, runAnimation4 or runAnimation3 gives
	 * primaryAnim. A match with walkAnimation, walkAnimation2, walkAnimation4 or walkAnimation3 gives secondaryAnim.
	 * Anything else gives defaultAnim.
	 */
	final static int getStanceAnim(int check, Npc entity) {
		getAnimCount++;
		AnimSequence sequence = entity.definition;
		// check must be at most 4 or at least 114, or the divisor is zero and this throws.
		int test = -54 / ((59 - check) / 55);
		if (sequence.transformIds != null) {
			sequence = sequence.getTransformed(TransformContext.current, (byte) -32);
			if (sequence == null)
				return -1;
		}
		int anim = sequence.defaultAnim;
		ObjectDefinition cfg = entity.getDefinition(5832);
		if (entity.priorityForced)
			anim = sequence.alternateAnim;
		else if (cfg.runAnimation != entity.currentAnimation && entity.currentAnimation != cfg.runAnimation2 && entity.currentAnimation != cfg.runAnimation4 && entity.currentAnimation != cfg.runAnimation3) {
			if (cfg.walkAnimation == entity.currentAnimation || entity.currentAnimation == cfg.walkAnimation2 || entity.currentAnimation == cfg.walkAnimation4 || cfg.walkAnimation3 == entity.currentAnimation)
				anim = sequence.secondaryAnim;
		} else
			anim = sequence.primaryAnim;
		return anim;
	}
	public static void clearStatics(byte check) {
		outgoingOpcode = null;
		// check must be at most -15 or at least 95 to avoid a zero divisor.
		int dummy = 127 / ((40 - check) / 55);
	}
	@Override
	public final RequestQueue getSpawnSprite(byte check) {
		spriteCount++;
		if (check != -110)
			return null;
		return AnimQueueRegistry.animQueue;
	}
	AnimatedSceneSpawn(Alignment alignment, Region region, int originX, int originY, int originZ, int sizeX, int sizeY, int duration, int startFrame, int minLevel, int maxLevel, int endFrame, int phase) {
		super(alignment, region, originX, originY, originZ, sizeX, sizeY);
		this.endFrame = endFrame;
		this.duration = duration;
		this.startFrame = startFrame;
		this.maxLevel = maxLevel;
		this.minLevel = minLevel;
		this.phase = phase;
	}
}
